/*
 * Holds the push settings in statics and stores them in the private SharedPreferences file PREFS.
 * save first takes the current session key and server id from GameState, then writes every field.
 * load reads them back. refresh calls load and then derives url from pushUrl, or from host when
 * pushUrl is empty. The Context comes from the running activity, else from GameView.
 */
package ralronia.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendarel.sanguo.uc.MainActivity;
import com.zendarel.sanguo.uc.PushService;

public final class PushConfig {

    public static final String PREFS = "push_config";

    public static String host = "";

    public static String pushUrl = "";

    public static String url = "";

    public static String account = "";

    public static int server = 0;

    public static int maxMessageId = 0;

    /** The push server's port on the saved host. */
    public static int port = 10168;

    /**
     * Uses the activity while it exists, otherwise GameView.context; null when neither is set, and
     * then save and load store or read nothing.
     */
    static Context context() {
        if (MainActivity.instance != null) return MainActivity.instance;
        return GameView.context;
    }

    public static void save() {
        // An empty session key or a server id of 0 leaves the previously held account or server in
        // place, so a logged-out state does not wipe them.
        if (!"".equals(GameState.sessionKey())) {
            account = GameState.sessionKey();
        }
        if (GameState.serverId > 0) {
            server = GameState.serverId;
        }
        Context ctx = context();
        if (ctx == null) return;
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // Null strings are stored as empty strings, so a later load never reads back null.
        editor.putString("host", host == null ? "" : host);
        editor.putString("pushUrl", pushUrl == null ? "" : pushUrl);
        editor.putString("account", account == null ? "" : account);
        editor.putInt("server", server);
        editor.putInt("maxMessageId", maxMessageId);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static void load() {
        Context ctx = context();
        if (ctx == null) return;
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        host = prefs.getString("host", host);
        pushUrl = prefs.getString("pushUrl", pushUrl);
        account = prefs.getString("account", account);
        server = prefs.getInt("server", server);
        int saved = prefs.getInt("maxMessageId", maxMessageId);
        // maxMessageId only ever grows through load: a stored value lower than the one in memory
        // is ignored.
        if (saved > maxMessageId) {
            maxMessageId = saved;
        }
    }

    public static void refresh() {
        load();
        String base = pushUrl;
        // The host is used only when pushUrl is empty or null; for example, with pushUrl "" and
        // host set, base becomes PushService.buildPushUrl(host).
        if ((base == null || "".equals(base)) && host != null && !"".equals(host)) {
            base = PushService.buildPushUrl(host);
        }
        if (base == null || "".equals(base)) {
            url = "";
        } else if (base.startsWith("http://") || base.startsWith("https://")) {
            url = base;
        } else {
            url = "http://" + base;
        }
    }
}
