/*
 * Stand-in for the game's servers (the start server that answers version, login, register and
 * the server list, and the game server of each zone), which can't be had here. An HTTP server on
 * 127.0.0.1 at a free port: it reads each request in the client's packet format (as
 * ralronia.core.GameState builds it) and answers with packets in the format GameState parses,
 * built from the data its World holds. Requests are dispatched to registered handlers: start
 * packets by their type byte, game text lines (packet 100, kind 0) by their first word, other
 * text kinds (9 poll, chat ...) by their kind. A request no handler knows gets an error answer.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer extends HttpStandIn {
    public static final int TEXT = 100;

    public final World world;
    /** Every request the server got, as text ("word args" for game lines). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    /** The requests no handler knew (each got an error answer). */
    public final List<String> unknown = Collections.synchronizedList(new ArrayList<String>());

    private final Map<Integer, Handler> packets = new HashMap<Integer, Handler>();
    private final Map<String, Handler> lines = new HashMap<String, Handler>();
    private final Map<Integer, Handler> kinds = new HashMap<Integer, Handler>();
    private final Map<String, List<Handler>> extras = new HashMap<String, List<Handler>>();
    private final List<byte[]> pushed = new ArrayList<byte[]>();

    public GameServer() {
        this(new World());
    }

    public GameServer(World world) {
        this.world = world;
        StartFlow.register(this);
        HeroFlow.register(this);
        EconomyFlow.register(this);
        CardFlow.register(this);
        ProfileFlow.register(this);
        LadderFlow.register(this);
        BattleFlow.register(this);
        SocialFlow.register(this);
    }

    /** A handler for a start packet of the given type byte. */
    public void onPacket(int type, Handler handler) {
        packets.put(Integer.valueOf(type), handler);
    }

    /** A handler for the game text lines whose first word is word. */
    public void on(String word, Handler handler) {
        lines.put(word, handler);
    }

    /**
     * A handler that runs after the handler of word, on the same line, and adds its own answers
     * (the commands of a sync line that a flow knows, the tables of its area after reset).
     */
    public void also(String word, Handler handler) {
        List<Handler> list = extras.get(word);
        if (list == null) {
            list = new ArrayList<Handler>();
            extras.put(word, list);
        }
        list.add(handler);
    }

    /** A handler for text packets of a kind other than 0 (9 poll, 113 world chat ...). */
    public void onKind(int kind, Handler handler) {
        kinds.put(Integer.valueOf(kind), handler);
    }

    /** A packet the server sends by itself: it goes out with the answer to the next game request. */
    public void push(PacketWriter packet) {
        synchronized (world) {
            pushed.add(packet.bytes());
        }
    }

    public GameServer start() throws IOException {
        listen();
        return this;
    }

    /** The start server's address, for GameState.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** A zone's host entry of the server list: "address,serverId,port". */
    public String host(int zoneId) {
        return "127.0.0.1," + zoneId + "," + port();
    }

    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        byte[] answer;
        synchronized (world) {
            try {
                answer = answer(body).body();
            } catch (Exception e) {
                // a request the handlers cannot read still gets an answer, not silence
                System.out.println("[stand-in server] failed on a request: " + e);
                unknown.add("failed: " + e);
                answer = new Answers().error(body.length > 0 && (body[0] & 0xff) != TEXT ? 4 : 76, -1, "Bad request.").body();
            }
        }
        send(exchange, answer);
    }

    Answers answer(byte[] body) throws IOException {
        Answers answers = new Answers();
        if (body.length == 0) {
            log.add("empty");
            return answers.error(4, -1, "Empty request.");
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body, 1, body.length - 1));
        int type = body[0] & 0xff;
        if (type != TEXT) {
            Request request = new Request(type, 0, null, 0, in);
            log.add(request.toString());
            Handler handler = packets.get(Integer.valueOf(type));
            if (handler == null) {
                unknown.add(request.toString());
                return answers.error(4, -1, "Unknown request " + type + ".");
            }
            handler.handle(request, answers);
            return answers;
        }
        int kind = in.readShort();
        String text = in.readUTF();
        int target = kind == 109 && in.available() >= 4 ? in.readInt() : 0;
        Request request = new Request(type, kind, text, target, in);
        log.add(request.toString());
        Handler handler = kind == 0 ? lines.get(request.word()) : kinds.get(Integer.valueOf(kind));
        if (handler == null) {
            System.out.println("[stand-in server] no handler for " + request);
            unknown.add(request.toString());
            answers.error(76, -1, "Unknown request: " + (kind == 0 ? request.word() : "kind " + kind) + ".");
        } else {
            handler.handle(request, answers);
            List<Handler> more = kind == 0 ? extras.get(request.word()) : null;
            for (int i = 0; more != null && i < more.size(); i++) {
                more.get(i).handle(request, answers);
            }
        }
        for (byte[] packet : pushed) {
            answers.add(packet);
        }
        pushed.clear();
        return answers;
    }
}
