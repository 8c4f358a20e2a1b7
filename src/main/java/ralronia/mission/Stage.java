package ralronia.mission;

import java.util.ArrayList;

/**
 * A mission stage: its requirements (Requirement) and its rewards.
 */
public final class Stage
{
    public short id;
    public boolean done;
    public ArrayList requirements = new ArrayList ();

    public int coinReward;
    public int gemReward;
    public int itemReward;
    public int itemRewardCount;
}
