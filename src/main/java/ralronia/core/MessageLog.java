/*
 * Keeps a bounded history of entries per entry type in a shared Hashtable. add files an entry
 * under its type, messages copies out one type's history, and clear drops everything; all three
 * lock on the class.
 */
package ralronia.core;

import java.util.ArrayList;
import java.util.Hashtable;

import ralronia.game.Entry;

public class MessageLog {
    public static final int MAX_LINES = 50;
    public static Hashtable<Short, ArrayList<Entry>> lines = new Hashtable<Short, ArrayList<Entry>>();

    public static synchronized void add(Entry entry) {
        ArrayList<Entry> list = lines.get(Short.valueOf(entry.type));
        if (list == null) {
            list = new ArrayList<Entry>();
            lines.put(Short.valueOf(entry.type), list);
        }
        list.add(entry);
        // The oldest entries go first: with 50 held, adding a 51st removes the one at index 0, so
        // a list never exceeds MAX_LINES.
        while (list.size() > MAX_LINES) {
            list.remove(0);
        }
    }

    public static synchronized Entry[] messages(short type) {
        ArrayList<Entry> list = lines.get(Short.valueOf(type));
        if (list == null) {
            // A type that has never had an entry gives null rather than an empty array.
            return null;
        }
        return list.toArray(new Entry[list.size()]);
    }

    public static synchronized void clear() {
        lines.clear();
    }
}
