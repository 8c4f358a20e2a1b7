package ralronia.model;

import ralronia.core.CardItem2;

/**
 * One team room of the team dungeon: its owner, the dungeon index and unit type it was made for,
 * the three member slots shown in the room list and the three rows shown inside the room.
 */
public final class ArmySlot
{
    public int id;
    public CardItem2 owner;
    public int index;
    public byte unitType;

    public Member firstSlot;
    public Member secondSlot;
    public Member thirdSlot;

    public RowInfo topRow;
    public RowInfo hostRow;
    public RowInfo bottomRow;

    public ArmySlot ()
    {
    }

    public ArmySlot (CardItem2 owner, int index, byte unitType)
    {
        this.owner = owner;
        this.index = index;
        this.unitType = unitType;
    }

    /**
     * A member of the room as the room list shows it.
     */
    public static final class Member
    {
        public String name;
        public int level;
        public int type;
        public int grade;
        public int value;
    }
}
