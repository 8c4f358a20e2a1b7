package ralronia.model;

/**
 * An occupation slot with its three positions A, B and C.
 */
public final class ItemSlot
{
    public int itemId;
    public int slotA;
    public int slotB;
    public int slotC;
    public long lastUsed;

    public final int getCount ()
    {
        int count = 0;
        if (slotA > 0) count++;
        if (slotB > 0) count++;
        if (slotC > 0) count++;
        return count;
    }
}
