package ralronia.model;

/**
 * The reward of one sign-in day. bit is the day's flag in the player's sign-in flags.
 */
public final class SignInReward
{
    public int bit;
    public String name;
    public int goldAmount;
    public int coinAmount;
    public int itemId;
}
