/*
 * Holds a single page number and has no behaviour.
 */
package ralronia.data;

public final class PageEntry
{
    public int page;
}
