package ralronia.model;

/**
 * The enemy formation of a stage: an icon and a label for each cell of its 3x3 grid.
 */
public final class ItemTemplate
{
    public int id;
    public int[] icons;
    public String[] labels;
}
