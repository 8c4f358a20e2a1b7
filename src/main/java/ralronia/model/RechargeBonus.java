/*
 * Plain pair of a cost and an amount with no behaviour.
 */
package ralronia.model;

public final class RechargeBonus
{
    public int cost;
    public int amount;
}
