package ralronia.model;

/**
 * The flip-card draw: its five face-down slots, the state of the round and the chosen slot.
 */
public final class UpgradeInfo
{
    public byte type;
    public int state;
    public int mode;
    public int selectedIndex = -1;

    public int amount1;
    public int days1;
    public int icon1;
    public String name1;
    public int amount2;
    public int days2;
    public int icon2;
    public String name2;
    public int amount3;
    public int days3;
    public int icon3;
    public String name3;
    public int amount4;
    public int days4;
    public int icon4;
    public String name4;
    public int amount5;
    public int days5;
    public int icon5;
    public String name5;
}
