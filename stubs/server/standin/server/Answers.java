package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The packets of one HTTP answer, written each after its length as an int. */
public final class Answers {
    final List<byte[]> packets = new ArrayList<byte[]>();

    public Answers add(PacketWriter packet) {
        packets.add(packet.bytes());
        return this;
    }

    public Answers add(byte[] packet) {
        packets.add(packet);
        return this;
    }

    /** An answer of the given type with a negative status and the text the client shows. */
    public Answers error(int type, int status, String text) {
        return add(new PacketWriter(type).status(status < 0 ? status : -1).utf(text));
    }

    public int size() {
        return packets.size();
    }

    byte[] body() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (byte[] packet : packets) {
            out.writeInt(packet.length);
            out.write(packet);
        }
        out.flush();
        return bytes.toByteArray();
    }
}
