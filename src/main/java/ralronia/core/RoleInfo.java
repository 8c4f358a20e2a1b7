/*
 * A plain record of one role's display data, with no behaviour.
 */
package ralronia.core;

public final class RoleInfo {

    public int id;

    public String name;

    public int level;

    public int vip;

    public byte element;

    public byte stage;

    public int avatar;
}
