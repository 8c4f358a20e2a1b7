/*
 * Plain holder that pairs a numeric id with a display name.
 */
package ralronia.data;

public final class TargetInfo
{
    public int id;
    public String name;
}
