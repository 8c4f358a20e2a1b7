package ralronia.core;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

import ralronia.storage.FileStore;

/**
 * One part of a file that the game server hands out in pieces (packet 58): type 0 is the client
 * APK that state 12 installs, any other type a resource patch. chapter, section and stage name the
 * next part to ask for; a negative stage (APK) or chapter (patch) ends the transfer. flag tells that
 * the part is deflated.
 */
public final class BattleRequest {

    public static final String APK_FILE = "client.apk";

    public static BattleRequest current = null;

    public static int firstIndex = 0;

    public static int lastIndex = -1;

    public byte type;

    public byte flag;

    public int level;

    public int chapter = -1;

    public int section;

    public int stage = -1;

    public int index;

    public byte[] data;

    /** Stores a resource patch part; the byte count written, 0 without data, -1 on failure. */
    public int decode() {
        if (data == null || data.length == 0) {
            if (chapter < 0) {
                current = null;
            }
            return 0;
        }
        return write(TextUtil.patchName + ".zip", flag != 0);
    }

    /** Stores a part of the client APK; the byte count written, -1 on failure. */
    public int decode(boolean compressed) {
        if (data == null || data.length == 0) return -1;
        return write(APK_FILE, compressed);
    }

    /** The first part of a transfer starts the file; later parts of the same file append. */
    int write(String name, boolean compressed) {
        byte[] bytes = compressed ? inflate(data) : data;
        if (bytes == null) return -1;
        boolean append = current != null && current != this && current.type == type && current.level == level;
        if (!FileStore.appendBytes(name, bytes, append)) return -1;
        if ((type == 0 ? stage : chapter) < 0) {
            current = null;
        }
        return bytes.length;
    }

    static byte[] inflate(byte[] input) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(input);
            ByteArrayOutputStream out = new ByteArrayOutputStream(input.length * 2);
            byte[] buffer = new byte[4096];
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            inflater.end();
        }
    }
}
