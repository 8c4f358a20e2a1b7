package ralronia.core;

/**
 * A piece of equipment: what a hero wears in a slot, or the next level of it as the server
 * describes it for an upgrade.
 */
public class ItemData {
    public int id;
    public int nameId;
    public String name;
    public String description;
    public int kind;
    public int subtype;
    public int level;
    public byte requiredRank;
    public int price;
    public int cost;
    public int power;
    public int exp;
    public int maxExp;
    public int maxCount;
    public int extra;
    public int bonus;
    public int curValue;
    public int maxValue;
    public int statKindA;
    public int statValueA;
    public int statTierA = -1;
    public int statKindB;
    public int statValueB;
    public int statTierB = -1;
    public int bonus1;
    public int bonus1Type = -1;
    public int bonus1Level;
    public int bonus2;
    public int bonus2Type = -1;
    public int bonus2Level;

    public final String getDescription() {
        return this.description == null ? "" : this.description;
    }

    public final int getPower() {
        return this.power;
    }

    /** The tier of a stat as a level label (tier 0 is Lv 1). */
    public static String formatTier(int tier) {
        return Strings.format(2131099776, String.valueOf(tier + 1));
    }
}
