package ralronia.data;

/**
 * A reward option of the workshop: what it needs and what it costs.
 */
public final class RewardRecipe
{
    public String name;
    public int requiredResource;
    public int bonusCost;
    public int itemId;
    public int itemCount;
    public int staminaCost;
}
