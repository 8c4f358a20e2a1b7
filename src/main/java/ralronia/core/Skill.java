package ralronia.core;

/**
 * One level of a skill: its bonuses, the materials and player level that training it needs,
 * the skills it requires and the training under way.
 */
public class Skill {
    public short id;
    public byte type;
    public byte level;
    public byte maxLevel;
    public String name;
    public int iconIndex;
    public int requiredLevel;
    public int unlockLevel;
    public int cost;
    public int trainMinutes;
    public long trainEndTime;
    public int bonus1Type;
    public int bonus1Value;
    public int bonus2Type;
    public int bonus2Value;
    public int bonus3Type;
    public int bonus3Value;
    public int material1Id;
    public int material1Count;
    public String material1Name;
    public int material1Icon;
    public int material2Id;
    public int material2Count;
    public String material2Name;
    public int material2Icon;
    public int material3Id;
    public int material3Count;
    public String material3Name;
    public int material3Icon;
    public int material4Id;
    public int material4Count;
    public String material4Name;
    public int material4Icon;
    public int material5Id;
    public int material5Count;
    public String material5Name;
    public int material5Icon;
    public int reqSkill1;
    public int reqCount1;
    public String reqName1;
    public int reqSkill2;
    public int reqCount2;
    public String reqName2;
    public int reqSkill3;
    public int reqCount3;
    public String reqName3;
    public int reqSkill4;
    public int reqCount4;
    public String reqName4;
    public int reqSkill5;
    public int reqCount5;
    public String reqName5;

    /** Gems to finish a training with this many seconds left: one per started ten minutes. */
    public static int accelerateCost(int seconds) {
        if (seconds <= 0) {
            return 0;
        }
        return (seconds + 599) / 600;
    }
}
