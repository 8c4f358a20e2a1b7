/*
 * Message record with type, text, sender and receiver details, timestamped when created. Both
 * colours default to -1; the four-argument constructor widens its byte colour with sign into the
 * sender colour.
 */
package ralronia.model;

public final class Packet {

    public short type;

    public String text;

    public String sender;

    public String receiver;

    public int senderColor = -1;

    public int receiverColor = -1;

    public int senderId;

    public int receiverId;

    public String tag;

    public long time = System.currentTimeMillis();

    public Packet() {
    }

    public Packet(String text, int type, String sender, byte color) {
        this.text = text;
        this.type = (short) type;
        this.sender = sender;
        this.senderColor = color;
    }

    public short getType() {
        return type;
    }

    public short type() {
        return type;
    }

    public int color() {
        return senderColor;
    }

    /**
     * Returns the tag followed by a non-breaking space entity, or an empty string when the tag is
     * null or empty.
     */
    public String prefix() {
        if (tag == null || "".equals(tag)) return "";
        return tag + "&nbsp;";
    }
}
