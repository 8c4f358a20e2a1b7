/*
 * Plain record of an id and a name, four item slots each with an id, name and count, and three
 * separate amounts.
 */
package ralronia.model;

public final class LookupEntry
{
    public int id;
    public String name;

    public int itemId1;
    public String itemName1;
    public int itemCount1;
    public int itemId2;
    public String itemName2;
    public int itemCount2;
    public int itemId3;
    public String itemName3;
    public int itemCount3;
    public int itemId4;
    public String itemName4;
    public int itemCount4;

    public int amount1;
    public int amount2;
    public int amount3;
}
