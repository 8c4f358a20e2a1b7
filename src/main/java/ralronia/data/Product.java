package ralronia.data;

/**
 * An entry of an activity group. Entries with rewards get a claim or buy button; the others only
 * link to a screen named by a tag in their description.
 */
public final class Product
{
    public int id;
    public String group;
    public int order;
    public String description = "";
    public int iconType;
    public boolean active;
    public boolean purchasable;

    public int count1;
    public int count2;

    public String bonus1Name;
    public int bonus1Count;
    public int bonus1Amount;
    public String bonus2Name;
    public int bonus2Count;
    public int bonus2Amount;
    public String bonus3Name;
    public int bonus3Count;
    public int bonus3Amount;

    public final boolean isPurchasable ()
    {
        return hasBonus (bonus1Name, bonus1Count, bonus1Amount)
                || hasBonus (bonus2Name, bonus2Count, bonus2Amount)
                || hasBonus (bonus3Name, bonus3Count, bonus3Amount)
                || count1 > 0 || count2 > 0;
    }

    private static boolean hasBonus (String name, int count, int amount)
    {
        return count > 0 && amount > 0 && name != null && name.length () > 0;
    }
}
