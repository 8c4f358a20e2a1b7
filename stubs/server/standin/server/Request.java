package standin.server;

import java.io.DataInputStream;

/**
 * One request of the client. A start-server packet (type 2, 3, 4) keeps its body in in, after the
 * type byte; a game-server text packet (type 100) has its kind and its text line, split into words.
 */
public final class Request {
    public final int type;
    public final int kind;
    public final String line;
    public final String[] words;
    public final int targetId;
    public final DataInputStream in;

    Request(int type, int kind, String line, int targetId, DataInputStream in) {
        this.type = type;
        this.kind = kind;
        this.line = line;
        this.words = line == null || line.trim().length() == 0 ? new String[0] : line.trim().split(" ");
        this.targetId = targetId;
        this.in = in;
    }

    /** The first word of the line: the request's name. */
    public String word() {
        return words.length > 0 ? words[0] : "";
    }

    /** Argument i (1 is the first after the word), '_' read back as a space; "" when missing. */
    public String arg(int i) {
        return i < words.length ? words[i].replace('_', ' ') : "";
    }

    public int intArg(int i, int otherwise) {
        try {
            return Integer.parseInt(arg(i).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The free text from argument i to the end of the line, as sent. */
    public String rest(int i) {
        StringBuilder text = new StringBuilder();
        for (int j = i; j < words.length; j++) {
            if (j > i) text.append(' ');
            text.append(words[j]);
        }
        return text.toString();
    }

    public String toString() {
        return line != null ? (kind == 0 ? line : kind + ":" + line) : "packet " + type;
    }
}
