package ralronia.raid;

/**
 * A row of a raid's ranking.
 */
public final class RaidEntry
{
    public int rank;
    public String playerName;
    public int score;
}
