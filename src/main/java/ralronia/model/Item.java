package ralronia.model;

/**
 * A player row of a ranking list.
 */
public final class Item
{
    public int id;
    public int index;
    public String name;
    public int value;
    public int iconKind;
    public int iconIndex;
}
