/*
 * Plain holder of an int id and three strings; no behaviour.
 */
package ralronia.push;

public final class PushMessage
{
    public int id;
    public String ticker;
    public String title;
    public String text;
}
