package ralronia.data;

/**
 * A slot of a card and the text it shows.
 */
public final class CardSlot
{
    public int id;
    public String text;
}
