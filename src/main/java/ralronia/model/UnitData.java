package ralronia.model;

/**
 * A stage that can be fought: a campaign stage of a chapter, a team dungeon entry of a
 * UnitCatalog or a stage that drops a material. targetId is the enemy the fight request names
 * (its formation is the ItemTemplate of that id), majorId and minorId go packed into the
 * request's second argument.
 */
public final class UnitData
{
    public int id;
    public String name;
    public short level;
    public byte kind;

    public int chapter;
    public int stage;

    public int targetId;
    public int majorId;
    public int minorId;

    public int price;
    public int cost;
    public int count;
    public int iconType;
    public int iconIndex;

    public RewardInfo reward;

    public final RewardInfo getReward ()
    {
        return reward;
    }
}
