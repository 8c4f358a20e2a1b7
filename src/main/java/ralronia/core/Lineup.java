package ralronia.core;

/** The formation of a lineup: its name, level, up to three bonuses and the cells it opens. */
public class Lineup {
    public String name;
    public int level;
    public int firstBonusType;
    public int firstBonusValue;
    public int secondBonusType;
    public int secondBonusValue;
    public int thirdBonusType;
    public int thirdBonusValue;
    /** Bit i set: cell i of the grid may hold a card. */
    public int openCells = -1;

    public final boolean isSlotUnlocked(int index) {
        return index >= 0 && index < 32 && (this.openCells >> index & 1) != 0;
    }
}
