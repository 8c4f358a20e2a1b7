/*
 * Builds game actions as a family string, an int type and arguments, each stamped with its
 * creation time. Commands wait in the shared queue; execute applies resource commands to the local
 * player at most once, process sets FLAG_SYNC when the oldest queued command is older than
 * MAX_WAIT, and serialize turns the whole queue into one text, optionally emptying it and
 * resetting the flags.
 */
package ralronia.core;

import java.util.Vector;

public final class Command {

    public static final String GENERIC = "c";
    public static final String TRAIN = "train";
    public static final String RESOURCE = "res";
    public static final String ITEM = "item";
    public static final String ACTION = "action";
    public static final String SLOT = "slot";

    public static final int FLAG_SYNC = 2;

    public static final long MAX_WAIT = 10000L;

    public static final Vector queue = new Vector();

    /**
     * Bit field: FLAG_SYNC is set by process and reset by clear and by serialize(true).
     */
    static int flags = 0;

    public final String family;

    public final int type;

    public final Object[] args;

    /**
     * Fixed at construction; process compares the oldest command's time with the current time.
     */
    public final long time = System.currentTimeMillis();

    byte result = 0;

    /**
     * Set on the first execute so that later calls return the cached result without applying
     * again.
     */
    boolean applied = false;

    private Command(String family, int type, Object[] args) {
        this.family = family;
        this.type = type;
        // A null argument array becomes empty, so encode and execute can read args.length without
        // a null check.
        this.args = args == null ? new Object[0] : args;
    }

    public static Command create(int type, Object... args) {
        return new Command(GENERIC, type, args);
    }

    /**
     * Here id becomes the command type and value the only argument.
     */
    public static Command create(int id, int value) {
        return new Command(GENERIC, id, new Object[] { Integer.valueOf(value) });
    }

    public static Command create(int id, int value, short code) {
        // Here code becomes the type and id and value become the two arguments.
        return new Command(GENERIC, code, new Object[] { Integer.valueOf(id), Integer.valueOf(value) });
    }

    public static Command createTrainCommand(int type, Object... args) {
        return new Command(TRAIN, type, args);
    }

    public static Command createResourceCommand(byte kind, short count, int ownerId, int amount) {
        return new Command(RESOURCE, kind, new Object[] { Short.valueOf(count), Integer.valueOf(ownerId), Integer.valueOf(amount) });
    }

    public static Command createItemCommand(int type, Object... args) {
        return new Command(ITEM, type, args);
    }

    public static Command createActionCommand(int type, Object... args) {
        return new Command(ACTION, type, args);
    }

    public static Command createSlotCommand(int type, Object... args) {
        return new Command(SLOT, type, args);
    }

    /**
     * Applies the command to the local state once; the server applies it again when the queue is
     * synced. 1 when it applies, negative when the player lacks what it spends.
     */
    public byte execute() {
        if (applied) return result;
        applied = true;
        result = 1;
        // Only a resource command with at least three arguments changes state, and only while a
        // player exists; every other command returns 1.
        if (RESOURCE.equals(family) && args.length >= 3 && GameState.player != null) {
            int amount = ((Number) args[2]).intValue();
            // With amount -50 and a stat of 30 the result is -1 and nothing is spent; because
            // applied stays true, later calls also return -1.
            if (amount < 0 && GameState.player.getStat((byte) type) < -amount) {
                result = -1;
                return result;
            }
            GameState.player.addResource((byte) type, amount);
        }
        return result;
    }

    public static void clear() {
        synchronized (queue) {
            queue.clear();
        }
        flags = 0;
    }

    public static int getFlags() {
        return flags;
    }

    /** Marks the queue for a sync when its oldest command has waited too long without one. */
    public static void process() {
        synchronized (queue) {
            // Does nothing while commands are already pending.
            if (queue.isEmpty() || GameState.commandsPending) return;
            Command first = (Command) queue.firstElement();
            // A command queued at t flags a sync at t + 10001 ms, not at exactly t + 10000.
            if (first != null && System.currentTimeMillis() - first.time > MAX_WAIT) {
                flags |= FLAG_SYNC;
            }
        }
    }

    /** The queued commands as one token list: family:type,arg,... separated by ';'. */
    public static String serialize(boolean clearQueue) {
        StringBuffer buffer = new StringBuffer();
        synchronized (queue) {
            for (int i = 0; i < queue.size(); i++) {
                Command command = (Command) queue.elementAt(i);
                // Null entries are skipped, and ';' goes only between encoded commands.
                if (command == null) continue;
                if (buffer.length() > 0) {
                    buffer.append(';');
                }
                buffer.append(command.encode());
            }
            // Emptied inside the same lock, so no command can be added between reading and
            // clearing.
            if (clearQueue) {
                queue.clear();
                flags = 0;
            }
        }
        return buffer.toString();
    }

    /**
     * A resource command of kind 3 with arguments 5, 12 and -50 encodes as "res:3,5,12,-50".
     */
    public String encode() {
        StringBuffer buffer = new StringBuffer(family);
        buffer.append(':');
        buffer.append(type);
        for (int i = 0; i < args.length; i++) {
            buffer.append(',');
            buffer.append(token(args[i]));
        }
        return buffer.toString();
    }

    static String token(Object value) {
        if (value == null) return "";
        String text = String.valueOf(value);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Separator characters become '_' so an argument cannot split the token list: "a b"
            // gives "a_b"; a null argument gives an empty token, as in "c:1,,2".
            buffer.append(c == ' ' || c == ',' || c == ';' || c == ':' ? '_' : c);
        }
        return buffer.toString();
    }
}
