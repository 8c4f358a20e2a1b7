/*
 * Runs the game's client-server traffic over HTTP on one background daemon thread. Callers queue
 * encoded request bodies through the send methods (or GameView.textList), and the worker loop
 * posts one body per exchange to serverUrl, splits the reply into length-prefixed packets and
 * appends them to incoming. poll then drains incoming on the caller's thread: text packets go to
 * GameView.dispatchPacket, all others to the game view's handlePacket, whose positive result is
 * queued as a command. connect must set a non-empty URL before any request leaves; it also clears
 * both queues, so anything queued before it is dropped. When nothing is queued for longer than
 * pollInterval, the loop sends an empty poll request so server-side answers still arrive.
 */
package ralronia.net;

import com.zendarel.sanguo.uc.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.model.Packet;
import view.TabbedGridView;

public final class Network implements Runnable {

    /**
     * First byte of every text request body, and the marker poll uses to route an answer to
     * readText instead of handlePacket.
     */
    public static final byte TEXT_REQUEST = 100;

    /**
     * Request kinds written after the marker: send(String) and textList use COMMAND, send(int)
     * CHALLENGE, sendRequest STAGE, the idle loop POLL; only PRIVATE appends the target id.
     */
    public static final short KIND_COMMAND = 0;
    public static final short KIND_CHALLENGE = 1;
    public static final short KIND_STAGE = 2;
    public static final short KIND_POLL = 9;
    public static final short KIND_PRIVATE = 109;

    /**
     * Empty until connect; the worker idles in 200 ms steps while it is empty.
     */
    public static String serverUrl = "";

    /**
     * Timeouts in milliseconds for each exchange; pollInterval is the idle time in milliseconds
     * before an empty poll is sent.
     */
    public static int connectTimeout = 5000;
    public static int readTimeout = 15000;
    public static long pollInterval = 3000L;

    public static boolean catalogLoaded = false;
    public static boolean dialogDataLoaded = false;

    /**
     * Each queue is guarded by synchronizing on itself; outgoing holds encoded request bodies,
     * incoming raw answer packets in arrival order.
     */
    public static final Vector outgoing = new Vector();
    public static final Vector incoming = new Vector();

    /**
     * The run loop keeps going only while its own thread is the one stored here.
     */
    static volatile Thread worker = null;
    /**
     * Start time of the last exchange, used to time the idle poll.
     */
    static long lastExchangeTime = 0L;

    /**
     * Result of the most recent exchange only; one success clears an earlier failure.
     */
    static boolean lastFailed = false;

    public final int connect(String host, int port, StringBuffer error) {
        if (host == null || "".equals(host.trim())) {
            if (error != null) {
                error.append(Strings.get(2131100256));
            }
            return -1;
        }
        String h = host.trim();
        serverUrl = "http://" + h + (port > 0 ? ":" + port : "") + "/";
        // Reset so checkStatus reports success until an exchange on the new URL fails.
        lastFailed = false;
        // Requests and answers left from an earlier connection are discarded.
        synchronized (outgoing) {
            outgoing.clear();
        }
        synchronized (incoming) {
            incoming.clear();
        }
        start();
        return 0;
    }

    public final boolean isReady() {
        return serverUrl != null && !"".equals(serverUrl);
    }

    /** Negative with a reason when the last exchange with the game server failed. */
    public final int checkStatus(StringBuffer reason) {
        // Returns 0 while the last exchange succeeded, -1 after a failed one.
        if (!lastFailed) return 0;
        if (reason != null) {
            reason.append(Strings.get(2131100268));
        }
        return -1;
    }

    /**
     * Synchronized so two callers cannot both create a worker; a dead worker is replaced. Daemon,
     * so the thread does not keep the process alive.
     */
    static synchronized void start() {
        if (worker == null || !worker.isAlive()) {
            worker = new Thread(new Network());
            worker.setDaemon(true);
            worker.start();
        }
    }

    public static void send(String text) {
        queueText(KIND_COMMAND, text);
    }

    public static void send(String text, short kind) {
        queueText(kind, text);
    }

    public static void send(int id) {
        queueText(KIND_CHALLENGE, String.valueOf(id));
    }

    /**
     * Records stage id and level in TabbedGridView before queueing the text "stageId level", e.g.
     * 12 and 3 give "12 3".
     */
    public static void sendRequest(int stageId, int level) {
        TabbedGridView.maxPage = stageId;
        TabbedGridView.minPage = level;
        queueText(KIND_STAGE, stageId + " " + level);
    }

    /**
     * Null text, or text that fails to encode, is dropped without notice.
     */
    static void queueText(short kind, String text) {
        if (text == null) return;
        byte[] body = buildText(kind, text);
        if (body == null) return;
        synchronized (outgoing) {
            outgoing.addElement(body);
        }
    }

    /**
     * Layout: byte 100, short kind, writeUTF text (2-byte length then modified UTF-8), and for
     * PRIVATE an int GameView.targetId. Example: COMMAND "hi" gives 7 bytes 100, 0, 0, 0, 2, 'h',
     * 'i'. Text over 65535 encoded bytes makes writeUTF throw, so null is returned.
     */
    public static byte[] buildText(short kind, String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(TEXT_REQUEST);
            out.writeShort(kind);
            out.writeUTF(text);
            if (kind == KIND_PRIVATE) {
                out.writeInt(GameView.targetId);
            }
            out.flush();
            return bytes.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Synchronized so the worker's call and other callers never process packets at the same time.
     * Each packet is removed under the lock and handled outside it, so the worker can keep
     * appending meanwhile.
     */
    public static synchronized void poll() {
        while (true) {
            byte[] data;
            synchronized (incoming) {
                if (incoming.isEmpty()) return;
                data = (byte[]) incoming.remove(0);
            }
            // Null or empty packets, including zero-length ones from exchange, are skipped.
            if (data == null || data.length == 0) continue;
            if (data[0] == TEXT_REQUEST) {
                Packet packet = readText(data);
                if (packet != null) {
                    GameView.dispatchPacket(packet);
                }
                continue;
            }
            // Non-text packets that arrive while there is no game view are dropped, not kept for
            // later.
            if (MainActivity.gameView == null) continue;
            try {
                int result = MainActivity.gameView.handlePacket(data);
                // A result is queued only if it is positive, differs from the current state and is
                // not already pending, so repeated answers do not stack duplicate commands. An
                // exception from handlePacket loses only that packet.
                if (result > 0 && result != GameView.currentState && !GameView.pendingCommands.contains(Integer.valueOf(result))) {
                    GameView.queueCommand(result);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A chat or notice line from the server: byte 100, short kind, UTF text, UTF sender,
     * int sender id, byte sender color, UTF receiver, int receiver id, byte receiver color,
     * long time.
     */
    public static Packet readText(byte[] data) {
        // The leading marker byte is skipped; a packet cut short anywhere makes this return null,
        // and poll drops it.
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            in.readByte();
            short kind = in.readShort();
            String text = in.readUTF();
            String sender = in.readUTF();
            int senderId = in.readInt();
            byte senderColor = in.readByte();
            Packet packet = new Packet(text, kind, sender, senderColor);
            packet.senderId = senderId;
            packet.receiver = in.readUTF();
            packet.receiverId = in.readInt();
            packet.receiverColor = in.readByte();
            packet.time = in.readLong();
            return packet;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null on any failure or a non-200 status, and an empty Vector when the reply has no
     * packets. The reply is read as repeated big-endian int length plus that many bytes, e.g. 00
     * 00 00 02 AA BB gives one packet {AA, BB}.
     */
    public static Vector exchange(String url, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            byte[] data = body != null ? body : new byte[0];
            // Fixed-length mode sends the exact body size, so an empty body posts zero bytes.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            DataInputStream input = new DataInputStream(in);
            Vector packets = new Vector();
            // Reading stops cleanly at end of stream between packets or at a negative length; a
            // stream that ends inside a packet throws from readFully and the whole batch is
            // discarded as null.
            while (true) {
                int length;
                try {
                    length = input.readInt();
                } catch (EOFException e) {
                    break;
                }
                if (length < 0) break;
                byte[] packet = new byte[length];
                input.readFully(packet);
                packets.addElement(packet);
            }
            input.close();
            return packets;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * One body per call: GameView.textList is drained first, encoded as COMMAND, so outgoing waits
     * until textList is empty.
     */
    private static byte[] nextRequest() {
        String text = null;
        synchronized (GameView.textList) {
            if (!GameView.textList.isEmpty()) {
                text = (String) GameView.textList.remove(0);
            }
        }
        if (text != null) {
            return buildText(KIND_COMMAND, text);
        }
        synchronized (outgoing) {
            if (!outgoing.isEmpty()) {
                return (byte[]) outgoing.remove(0);
            }
        }
        return null;
    }

    /**
     * Each pass sends at most one request, then drains incoming through poll.
     */
    @Override
    public final void run() {
        while (Thread.currentThread() == worker) {
            String url = serverUrl;
            if (url == null || "".equals(url)) {
                GameView.sleep(200L);
                continue;
            }
            byte[] body = nextRequest();
            // Example with the default 3000 ms: nothing queued and the last exchange started 3001
            // ms ago, so an empty POLL is sent.
            if (body == null && System.currentTimeMillis() - lastExchangeTime > pollInterval) {
                body = buildText(KIND_POLL, "");
            }
            if (body == null) {
                // While GameView.currentState is 10, answers stay in incoming and are handled by a
                // later poll.
                if (GameView.currentState != 10) {
                    poll();
                }
                GameView.sleep(50L);
                continue;
            }
            // Set before the exchange, so the idle interval counts from the start of the last
            // request, not its end.
            lastExchangeTime = System.currentTimeMillis();
            Vector answers = exchange(url, body);
            // A null reply marks failure for checkStatus; an empty reply counts as success.
            lastFailed = answers == null;
            if (answers != null && !answers.isEmpty()) {
                synchronized (incoming) {
                    incoming.addAll(answers);
                }
            }
            if (GameView.currentState != 10) {
                poll();
            }
        }
    }
}
