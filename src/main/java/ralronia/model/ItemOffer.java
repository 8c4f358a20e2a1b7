package ralronia.model;

/**
 * A black market offer. Offers of one group share a column.
 */
public final class ItemOffer
{
    public int id;
    public int group;
    public int index;
    public String name;
    public String description;
    public int icon;
    public int price;
    public int count;
    public long availableTime;

    public final String label ()
    {
        return name == null ? "" : name;
    }
}
