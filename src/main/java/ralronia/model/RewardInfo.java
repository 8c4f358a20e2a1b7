package ralronia.model;

import java.util.ArrayList;

/**
 * A reward: the stake and item of a stage sweep, or a claimable reward with its base entry, two
 * entries unlocked by level and the recharge bonuses (RechargeBonus).
 */
public final class RewardInfo
{
    public String itemId;
    public int itemCount;
    public int itemKind;
    public int winAmount;
    public int loseAmount;

    public int level;
    public String baseUnit;
    public int baseAmount;
    public int secondAmount;
    public int thirdAmount;
    public ArrayList bonuses;
}
