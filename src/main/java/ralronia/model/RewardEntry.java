package ralronia.model;

import ralronia.core.GameState;

/**
 * A reward handed to the player and shown on the HUD: kind 1 is an item (name, amount), the other
 * kinds are an amount of a resource. text, when set, is shown in place of the default line.
 */
public final class RewardEntry
{
    public byte kind;
    public int itemId;
    public String name;
    public int amount;
    public String text;

    public RewardEntry (String name, int amount, byte kind, String text)
    {
        this.name = name;
        this.amount = amount;
        this.kind = kind;
        this.text = text;
    }

    public RewardEntry (int itemId, int amount, byte kind, String text)
    {
        this (GameState.itemName (itemId), amount, kind, text);
        this.itemId = itemId;
    }

    public RewardEntry (int amount, byte kind, String text)
    {
        this ((String) null, amount, kind, text);
    }
}
