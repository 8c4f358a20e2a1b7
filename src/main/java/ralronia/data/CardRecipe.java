package ralronia.data;

/**
 * What a workshop training of a card costs and needs, and its chance of success in percent.
 */
public final class CardRecipe
{
    public int requiredRank;
    public int bonusCost;
    public int itemId;
    public int itemCount;
    public int staminaCost;
    public byte successRate;
}
