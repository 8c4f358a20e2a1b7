/*
 * Keeps login, server list and sound settings in static fields and persists them to private
 * SharedPreferences under "game_config". save writes every field, storing string arrays as JSON
 * arrays; load reads them back and uses each current value as the default for a missing key.
 * fitServerArrays runs on both paths so that the server level and VIP arrays match the length of
 * the server name array. applyLogin and applySoundKeys both finish by calling save.
 */
package ralronia.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendarel.sanguo.uc.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameConfig {

    public static final String PREFS_NAME = "game_config";

    public static String account = "";
    public static String password = "";
    public static String sessionId = "";
    public static String platform = "";
    public static String serverName = null;
    public static int lineIndex = 0;
    public static int battleLevel = 0;
    public static boolean musicOption = true;
    public static boolean soundOption = true;
    public static boolean soundOn = false;
    public static boolean vibrationEnabled = true;
    public static boolean soundKeysEnabled = true;
    public static boolean soundKeysLocked = false;
    /**
     * 32 flags, saved as a string of '0' and '1' characters.
     */
    public static byte[] unlocked = new byte[32];
    public static boolean payAvailable = true;
    public static String payChannel = "";

    private static SharedPreferences preferences() {
        // Prefers the activity's application context and falls back to GameView.context; with
        // neither, save and load return without doing anything.
        Context context = null;
        if (MainActivity.instance != null) {
            context = MainActivity.instance.getApplicationContext();
        } else {
            context = GameView.context;
        }
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized on the class, so save and load never run at the same time.
     */
    public static synchronized void save() {
        SharedPreferences prefs = preferences();
        if (prefs == null) {
            return;
        }
        // Resizes the level and VIP arrays before they are written, so the saved arrays match the
        // server name count.
        fitServerArrays();
        SharedPreferences.Editor editor = prefs.edit();
        // Null strings are saved as "", so after load they come back as "" instead of null.
        editor.putString("account", account == null ? "" : account);
        editor.putString("password", password == null ? "" : password);
        editor.putString("sessionId", sessionId == null ? "" : sessionId);
        editor.putString("platform", platform == null ? "" : platform);
        editor.putString("serverName", serverName == null ? "" : serverName);
        editor.putInt("lineIndex", lineIndex);
        editor.putInt("battleLevel", battleLevel);
        editor.putBoolean("musicOption", musicOption);
        editor.putBoolean("soundOption", soundOption);
        editor.putBoolean("soundOn", soundOn);
        editor.putBoolean("vibrationEnabled", vibrationEnabled);
        editor.putBoolean("soundKeysEnabled", soundKeysEnabled);
        editor.putBoolean("soundKeysLocked", soundKeysLocked);
        // Flags {1, 0, 1, 0, ...} are saved as "1010" followed by zeros, one character for each of
        // the 32 flags.
        StringBuffer flags = new StringBuffer();
        for (int i = 0; i < unlocked.length; i++) {
            flags.append(unlocked[i] != 0 ? '1' : '0');
        }
        editor.putString("unlocked", flags.toString());
        // join returns null for a null array; putString with null removes the key, and load then
        // keeps the current array.
        editor.putString("serverNames", join(TextUtil.serverNames));
        editor.putString("serverHosts", join(TextUtil.serverHosts));
        editor.putString("serverInfo", join(TextUtil.serverInfo));
        editor.putString("serverLevels", join(TextUtil.serverLevels));
        editor.putString("serverVips", join(TextUtil.serverVips));
        editor.putString("accounts", join(TextUtil.accounts));
        editor.putString("avatars", join(TextUtil.avatars));
        editor.putString("levels", join(TextUtil.levels));
        // commit writes synchronously; its success result is not checked.
        editor.commit();
    }

    public static synchronized void load() {
        SharedPreferences prefs = preferences();
        if (prefs == null) {
            return;
        }
        account = prefs.getString("account", account);
        password = prefs.getString("password", password);
        sessionId = prefs.getString("sessionId", sessionId);
        platform = prefs.getString("platform", platform);
        String name = prefs.getString("serverName", "");
        // An empty stored name keeps the current serverName, so a null saved as "" does not become
        // "" here.
        serverName = name.length() > 0 ? name : serverName;
        lineIndex = prefs.getInt("lineIndex", lineIndex);
        battleLevel = prefs.getInt("battleLevel", battleLevel);
        musicOption = prefs.getBoolean("musicOption", musicOption);
        soundOption = prefs.getBoolean("soundOption", soundOption);
        soundOn = prefs.getBoolean("soundOn", soundOn);
        vibrationEnabled = prefs.getBoolean("vibrationEnabled", vibrationEnabled);
        soundKeysEnabled = prefs.getBoolean("soundKeysEnabled", soundKeysEnabled);
        soundKeysLocked = prefs.getBoolean("soundKeysLocked", soundKeysLocked);
        String flags = prefs.getString("unlocked", "");
        // Only as many flags as the stored text holds are overwritten; any character other than
        // '1' gives 0.
        for (int i = 0; i < flags.length() && i < unlocked.length; i++) {
            unlocked[i] = (byte) (flags.charAt(i) == '1' ? 1 : 0);
        }
        TextUtil.serverNames = split(prefs.getString("serverNames", null), TextUtil.serverNames);
        TextUtil.serverHosts = split(prefs.getString("serverHosts", null), TextUtil.serverHosts);
        TextUtil.serverInfo = split(prefs.getString("serverInfo", null), TextUtil.serverInfo);
        TextUtil.serverLevels = split(prefs.getString("serverLevels", null), TextUtil.serverLevels);
        TextUtil.serverVips = split(prefs.getString("serverVips", null), TextUtil.serverVips);
        TextUtil.accounts = split(prefs.getString("accounts", null), TextUtil.accounts);
        TextUtil.avatars = split(prefs.getString("avatars", null), TextUtil.avatars);
        TextUtil.levels = split(prefs.getString("levels", null), TextUtil.levels);
        // Runs again after loading because the arrays may have been saved with different lengths.
        fitServerArrays();
    }

    public static void applyLogin() {
        if (sessionId == null) {
            sessionId = "";
        }
        save();
    }

    public static void applySoundKeys() {
        // Passes both sound options to Analytics before saving them.
        Analytics.setMusicOption(musicOption);
        Analytics.setSoundOption(soundOption);
        save();
    }

    private static void fitServerArrays() {
        if (TextUtil.serverNames == null) {
            return;
        }
        // With 3 server names, a levels array of length 5 keeps its first 3 values, and one of
        // length 2 gets null as its third.
        int count = TextUtil.serverNames.length;
        TextUtil.serverLevels = fit(TextUtil.serverLevels, count);
        TextUtil.serverVips = fit(TextUtil.serverVips, count);
    }

    private static String[] fit(String[] values, int count) {
        // An array that already has the right length is returned as is, not copied.
        if (values != null && values.length == count) {
            return values;
        }
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = values != null && i < values.length ? values[i] : null;
        }
        return result;
    }

    private static String join(String[] values) {
        if (values == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < values.length; i++) {
            // Null elements are written as JSON null so that split reads them back as null rather
            // than the text "null".
            array.put(values[i] == null ? JSONObject.NULL : values[i]);
        }
        return array.toString();
    }

    private static String[] split(String text, String[] fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            JSONArray array = new JSONArray(text);
            String[] values = new String[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.isNull(i) ? null : array.getString(i);
            }
            return values;
        } catch (Exception e) {
            return fallback;
        }
    }
}
