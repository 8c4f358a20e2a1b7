package ralronia.model;

/**
 * A player's row in a team room: the three cards and the ingots.
 */
public final class RowInfo
{
    public int playerId;
    public int ingots;

    public int icon1;
    public int level1;
    public String name1;
    public int icon2;
    public int level2;
    public String name2;
    public int icon3;
    public int level3;
    public String name3;
}
