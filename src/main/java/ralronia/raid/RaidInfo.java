package ralronia.raid;

import ralronia.core.GameState;

/**
 * A raid event. It is open until endTime (server time). pendingCount is the player's count of
 * raid fights already made, shared by all raids.
 */
public final class RaidInfo
{
    public static int pendingCount = 0;

    public int id;
    public int rewardId;
    public String name;
    public String description;
    public int level;
    public int cost;
    public int memberCount;
    public int maxMembers;
    public long endTime;

    public final boolean isOpen ()
    {
        return endTime > GameState.currentTime;
    }
}
