package ralronia.data;

/**
 * A card as the card tables give it: the card of a limited-time pick, or a level of a hero
 * group with its four stats.
 */
public final class CardData
{
    public int group;
    public int level;
    public String name;
    public short iconId;
    public byte titleType;
    public int reward;

    public int valueA;
    public int valueB;
    public int valueC;
    public int valueD;
}
