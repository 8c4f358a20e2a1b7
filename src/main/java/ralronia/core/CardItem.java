package ralronia.core;

/** A friend, chat partner or ranked player as the friend and message lists show it. */
public class CardItem {
    public int id;
    public String name;
    public int level;
    public int avatar;
    public int avatarGroup;
    public int avatarIndex;
    public int iconType;
    public int iconIndex;
    public int price;
    public long duration;
    public short unreadCount;
}
