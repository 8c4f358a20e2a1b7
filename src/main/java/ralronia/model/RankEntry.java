package ralronia.model;

/**
 * A row of a leaderboard, or a step of the official rank ladder.
 */
public final class RankEntry
{
    public int id;
    public int uid;
    public int type;
    public int category;
    public String name;
    public int avatarType;
    public int avatarId;
    public long exp;
    public int gold;
    public int iconId;
    public int power;
}
