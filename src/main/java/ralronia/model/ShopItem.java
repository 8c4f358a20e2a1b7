/*
 * Plain holder of four int fields for a purchasable item, with no behaviour.
 */
package ralronia.model;

public final class ShopItem
{
    public int requiredLevel;
    public int itemId;
    public int itemCount;
    public int currencyCost;
}
