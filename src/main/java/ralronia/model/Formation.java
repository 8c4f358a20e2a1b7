package ralronia.model;

/**
 * A hero combo: two heroes that together give a bonus.
 */
public final class Formation
{
    public int comboId;
    public String title;
    public int iconId;
    public int heroAId;
    public int heroBId;
    public int bonusType;
    public int bonusValue;
    public int statMin;
    public int statMax;
    public int amount;
}
