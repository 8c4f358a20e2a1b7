/*
 * Buffers event strings per channel; flush writes pending events to the info log under the channel
 * tag and moves them to a sent history capped at 1000, and stop flushes then marks stopped until
 * the next record.
 */
package ralronia.core;

import android.util.Log;

import java.util.ArrayList;

public final class AnalyticsClient {

    public final String channel;
    public final ArrayList pending = new ArrayList();
    public final ArrayList sent = new ArrayList();
    public boolean stopped = false;

    public AnalyticsClient(String channel) {
        this.channel = channel;
    }

    public synchronized void record(String event) {
        pending.add(event);
        stopped = false;
    }

    public synchronized void flush() {
        for (int i = 0; i < pending.size(); i++) {
            String event = (String) pending.get(i);
            Log.i(channel, event);
            sent.add(event);
        }
        while (sent.size() > 1000) {
            sent.remove(0);
        }
        pending.clear();
    }

    public synchronized void stop() {
        flush();
        stopped = true;
    }
}
