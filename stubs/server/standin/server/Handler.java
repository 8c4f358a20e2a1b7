package standin.server;

import java.io.IOException;

/** Answers one request of the client: adds its answer packets to answers. */
public interface Handler {
    void handle(Request request, Answers answers) throws IOException;
}
