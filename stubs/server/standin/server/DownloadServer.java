/*
 * Stand-in for the game's download server (resource patches and client APKs by version), which
 * can't be had here. An HTTP server on 127.0.0.1 at a free port that serves the files it holds by
 * path: HEAD gives a file's size as Content-Length (ralronia.update.UpdateChecker), GET gives its
 * bytes (ralronia.net.DownloadTask); a path it does not hold answers 404. The version answer of
 * the start server carries url() as the download base (World.downloadUrl).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadServer extends HttpStandIn {

    /** Every request the server got, as "METHOD path". */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    public DownloadServer start() throws IOException {
        listen();
        return this;
    }

    /** The download base the version answer carries; files lie below it. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/download";
    }

    /** Holds a file at path below the base ("1.1/1_1_0.apk"). */
    public synchronized void put(String path, byte[] data) {
        files.put("/download/" + path, data);
    }

    public synchronized void remove(String path) {
        files.remove("/download/" + path);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        log.add(method + " " + path);
        readAll(exchange.getRequestBody());
        byte[] data;
        synchronized (this) {
            data = files.get(path);
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if ("HEAD".equals(method)) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        send(exchange, data);
    }
}
