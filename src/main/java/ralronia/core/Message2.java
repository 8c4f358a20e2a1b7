package ralronia.core;

/** One message of a conversation between two players, with an optional item or stars. */
public class Message2 {
    public int id;
    public int senderId;
    public String senderName;
    public int receiverId;
    public String receiverName;
    public String text;
    public int itemId;
    public int itemCount;
    public Card attachment;
    public int starCount;
    public int bonusStarCount;
    public boolean claimed;

    public final boolean isClaimable() {
        return !this.claimed && (this.itemId > 0 && this.itemCount > 0 || this.starCount > 0 || this.bonusStarCount > 0);
    }
}
