package ralronia.model;

/**
 * A reward found on the city map: what is added to the player at once, what the info overlay
 * shows, and what is granted when the overlay closes.
 */
public final class MapTileData
{
    public int coins;
    public int exp;
    public int honor;

    public String title;
    public int level;
    public int remaining;
    public int amount;
    public int bonusExp;
    public int bonusFood;
    public int bonusItems;
    public int cardId;
    public int cardCount;

    public int count;
    public int extraA;
    public int extraB;
}
