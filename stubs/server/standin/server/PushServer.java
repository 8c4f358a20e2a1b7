/*
 * Stand-in for the game's push server (host:10168/c/h? that PushService polls), which can't be
 * had here. An HTTP server on 127.0.0.1 at a free port (the client's PushConfig.port points at
 * it). It holds push messages per account and server and answers the client's query
 * "a=account&s=server&m=maxMessageId" (a: the account or its SDK session, as the game server's World
 * knows them) with the messages of that account and server newer than m, as one packet in the
 * format PushService.parsePushPacket reads: byte 123, short status 0, byte count, per message
 * int id, UTF ticker, UTF title, UTF text.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PushServer extends HttpStandIn {

    public static final class Message {
        public final String account;
        public final int server;
        public final int id;
        public final String ticker;
        public final String title;
        public final String text;

        Message(String account, int server, int id, String ticker, String title, String text) {
            this.account = account;
            this.server = server;
            this.id = id;
            this.ticker = ticker;
            this.title = title;
            this.text = text;
        }
    }

    /** Every query the server got. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private final List<Message> messages = new ArrayList<Message>();
    private final World world;

    public PushServer(World world) {
        this.world = world;
    }

    public PushServer start() throws IOException {
        listen();
        return this;
    }

    public synchronized void add(String account, int server, int id, String ticker, String title, String text) {
        messages.add(new Message(account, server, id, ticker, title, text));
    }

    public void handle(HttpExchange exchange) throws IOException {
        readAll(exchange.getRequestBody());
        String query = exchange.getRequestURI().getRawQuery();
        log.add(query == null ? "" : query);
        Map<String, String> args = parse(query);
        Answers answers = new Answers();
        int newest;
        int server;
        try {
            newest = Integer.parseInt(args.containsKey("m") ? args.get("m") : "0");
            server = Integer.parseInt(args.containsKey("s") ? args.get("s") : "0");
        } catch (NumberFormatException e) {
            newest = -1;
            server = 0;
        }
        String account = world.accountOf(args.get("a"));
        if (newest < 0 || account == null) {
            answers.error(123, -1, "Bad query.");
        } else {
            List<Message> newer = new ArrayList<Message>();
            synchronized (this) {
                for (Message message : messages) {
                    if (message.id > newest && message.account.equals(account) && message.server == server) {
                        newer.add(message);
                    }
                }
            }
            PacketWriter packet = new PacketWriter(123).status(0).writeByte(newer.size());
            for (Message message : newer) {
                packet.writeInt(message.id).utf(message.ticker).utf(message.title).utf(message.text);
            }
            answers.add(packet);
        }
        send(exchange, answers.body());
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> args = new HashMap<String, String>();
        if (query == null) {
            return args;
        }
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) {
                args.put(pairs[i].substring(0, eq), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
            }
        }
        return args;
    }
}
