/*
 * Static helpers shared by the game's UI and networking code. They cover the shared server and
 * device state, network and package checks through an Android Context, lenient number parsing, and
 * HTML colour markup. Every colouring method ends in colorText, every icon lookup in icon with
 * DEFAULT_ICON as the fallback, and every named text in name with the number as the fallback.
 * Resource ids are found by composing a name and asking Resources.getIdentifier. The Context comes
 * from the activity's application context, else from GameView.context.
 */
package ralronia.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.zendarel.sanguo.uc.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import ralronia.config.ServerDefaults;

public final class TextUtil {

    /**
     * The COLOR_ constants are 24-bit RGB values, and colorText writes them as six hex digits.
     * Each named wrapper below picks one of them, so changing a constant recolours every wrapper
     * that uses it.
     */
    public static final int COLOR_HIGHLIGHT = 0xFFF153;
    public static final int COLOR_GOOD = 0x3CF08C;
    public static final int COLOR_BAD = 0xFA6432;
    public static final int COLOR_TITLE = 0xFFCD56;
    public static final int COLOR_GREY = 0x848483;
    public static final int COLOR_GOLD = 0xF0F028;
    public static final int COLOR_CARD = 0x35DAFA;
    /**
     * Drawable id that icon returns whenever the composed resource name does not exist.
     */
    public static final int DEFAULT_ICON = 2130838368;

    public static String errorText = "";
    public static String registerAccount = "";
    public static String registerPassword = "";
    public static String[] serverNames = null;
    /**
     * SoundHandler compares each entry here whole against a host-list string to pick the selected
     * server index.
     */
    public static String[] serverHosts = null;
    public static String[] serverInfo = null;
    public static String[] serverLevels = null;
    public static String[] serverVips = null;
    public static String[] accounts = null;
    public static String[] avatars = null;
    public static String[] levels = null;
    /**
     * apkVersion stays -1 until initDeviceInfo reads the package's version code, and stays -1 if
     * that lookup throws.
     */
    public static int apkVersion = -1;
    public static String apkVersionName = "";
    public static String patchName = "patch";
    public static boolean channelEnabled = false;
    public static String channelName = null;
    public static long countdownMillis = 0L;
    public static long maxUpdateTime = 0L;
    public static long maxDrawTime = 0L;
    public static String deviceModel = "";
    public static String osVersion = "";
    public static String networkType = "";
    public static boolean networkReady = false;

    /**
     * init replaces this generator with one seeded by the current time; until then the default
     * instance serves random.
     */
    private static Random random = new Random();
    /**
     * Created on the first measureWidth call and reused afterwards, so every width is measured at
     * the same text size.
     */
    private static Paint measurePaint = null;

    public static void init() {
        // init reseeds the generator and clears the error text and both recorded timing maxima.
        random = new Random(System.currentTimeMillis());
        errorText = "";
        maxUpdateTime = 0L;
        maxDrawTime = 0L;
    }

    private static Context context() {
        if (MainActivity.instance != null) {
            return MainActivity.instance.getApplicationContext();
        }
        // Falls back to GameView.context when no activity exists; null when neither is set, in
        // which case the network and package checks report nothing.
        return GameView.context;
    }

    public static boolean isNetworkAvailable() {
        Context context = context();
        if (context == null) {
            return false;
        }
        // False when there is no Context, no ConnectivityManager or no active network; true only
        // when the active network reports itself connected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void initConnection() {
        // Both fields are reset on every call, so after the network is lost networkType stays
        // empty.
        networkReady = isNetworkAvailable();
        networkType = "";
        Context context = context();
        if (context == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                networkType = info.getTypeName();
            }
        }
    }

    public static void initDeviceInfo() {
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        Context context = context();
        if (context != null) {
            try {
                // Flag 0 asks for the base package info only. On an exception the version fields
                // keep their old values and the error is only logged.
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                apkVersion = info.versionCode;
                apkVersionName = info.versionName;
            } catch (Exception e) {
                Log.d(MainActivity.logTag, "package info: " + e);
            }
        }
    }

    /**
     * Latency is the time in milliseconds taken to open a TCP connection. Float.MAX_VALUE stands
     * for a blank host, an all-digit entry or a host that cannot be reached.
     */
    public static float getLatency(String host) {
        if (host == null || host.trim().length() == 0) {
            return Float.MAX_VALUE;
        }
        String name = host.trim();
        // the server id and the port of an "address,serverId,port" list are no hosts
        if (name.matches("[0-9]+")) {
            return Float.MAX_VALUE;
        }
        int port = ServerDefaults.port;
        int colon = name.lastIndexOf(':');
        // A trailing ":port" is split off, so "name:9000" connects to "name" on 9000. A port that
        // is not a number falls back to ServerDefaults.port, and a colon at index 0 is not treated
        // as a separator.
        if (colon > 0) {
            port = parseInt(name.substring(colon + 1), port);
            name = name.substring(0, colon);
        }
        Socket socket = new Socket();
        long start = System.currentTimeMillis();
        try {
            // connect blocks for up to ServerDefaults.latencyTimeout milliseconds; a timeout or an
            // unresolved name ends in the catch below.
            socket.connect(new InetSocketAddress(name, port), ServerDefaults.latencyTimeout);
            return (float) (System.currentTimeMillis() - start);
        } catch (Exception e) {
            return Float.MAX_VALUE;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static String getErrorText(int code) {
        // Negative codes use an "m" prefix, so -5 looks up "error_m5" and 12 looks up "error_12".
        int id = stringId("error_" + (code < 0 ? "m" + (-code) : String.valueOf(code)));
        if (id != 0) {
            return Strings.get(id);
        }
        // Without a matching resource, the text of the fixed id is followed by the raw code.
        // Passing 0 keeps that text uncoloured unless it contains '%'.
        return Strings.get(2131100261, 0) + code;
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * A bound of 0 or less returns 0 instead of letting nextInt throw.
     */
    public static int random(int bound) {
        if (bound <= 0) {
            return 0;
        }
        return random.nextInt(bound);
    }

    public static int randomIndex(int bound) {
        return random(bound);
    }

    public static int randomInt(int bound) {
        return random(bound);
    }

    /**
     * The result includes both ends: randomRange(3, 5) returns 3 plus random(3), so 3, 4 or 5.
     * When max is below min, min is returned. A span too wide for an int wraps to a bound of 0 or
     * less and also gives min.
     */
    public static int randomRange(int min, int max) {
        if (max < min) {
            return min;
        }
        return min + random(max - min + 1);
    }

    /**
     * The text is trimmed before parsing, so " 12 " gives 12; null, "" and "1.5" give the default.
     */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOr(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int toInt(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int valueOrDefault(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    /**
     * Keeps only the leading run of digits, with one leading minus allowed, and parses that. For
     * example, " -12abc" gives -12. "abc" and "--5" leave "" and "-", which fall back to the
     * default.
     */
    public static int parseIntOrDefault(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        StringBuffer digits = new StringBuffer();
        String trimmed = text.trim();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            } else if (!(c == '-' && digits.length() == 0)) {
                break;
            } else {
                digits.append(c);
            }
        }
        return parseInt(digits.toString(), defaultValue);
    }

    /**
     * Unlike a regex split, empty pieces are kept, including a trailing one: "a,,b," splits into
     * "a", "", "b" and "". A null or empty separator returns the whole text as one piece, and null
     * text returns null.
     */
    public static String[] split(String text, String separator) {
        if (text == null) {
            return null;
        }
        if (separator == null || separator.length() == 0) {
            return new String[] {text};
        }
        ArrayList parts = new ArrayList();
        int start = 0;
        int index = text.indexOf(separator);
        while (index >= 0) {
            parts.add(text.substring(start, index));
            start = index + separator.length();
            index = text.indexOf(separator, start);
        }
        parts.add(text.substring(start));
        String[] result = new String[parts.size()];
        parts.toArray(result);
        return result;
    }

    public static byte indexOf(String[] values, String value) {
        if (values == null || value == null) {
            return -1;
        }
        // The search stops at index 126 so that the byte cast stays non-negative; a match further
        // on, like no match, returns -1.
        for (int i = 0; i < values.length && i < 127; i++) {
            if (value.equals(values[i])) {
                return (byte) i;
            }
        }
        return -1;
    }

    /**
     * The values are appended in the given order and not sorted here; a null array or list does
     * nothing.
     */
    public static void fillSorted(String[] sorted, List target) {
        if (sorted == null || target == null) {
            return;
        }
        for (int i = 0; i < sorted.length; i++) {
            target.add(sorted[i]);
        }
    }

    /**
     * Returns the UTF-8 bytes, or the platform default encoding should UTF-8 be unsupported; null
     * gives an empty array.
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    /**
     * Reads up to the first four bytes as a big-endian unsigned value: {1, 2} gives 0x0102, which
     * is 258, and further bytes are ignored. null or empty gives 0.
     */
    public static int fromBytes(byte[] data) {
        int value = 0;
        if (data != null) {
            for (int i = 0; i < data.length && i < 4; i++) {
                value = (value << 8) | (data[i] & 0xFF);
            }
        }
        return value;
    }

    /**
     * Returns the same int as fromBytes, not a String.
     */
    public static int bytesToString(byte[] data) {
        return fromBytes(data);
    }

    public static boolean isValidName(String name) {
        if (name == null || name.trim().length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // A name fails if it has whitespace or control characters anywhere, or any of the
            // listed punctuation; a blank name fails as well.
            if (Character.isWhitespace(c) || Character.isISOControl(c) || "<>&\"'\\/%,;:|".indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isChatAllowed(String name) {
        return name != null && name.trim().length() > 0;
    }

    /**
     * Trims, then strips commas at both ends, so " ,1,2,, " becomes "1,2"; inner empty items such
     * as "1,,2" are left alone.
     */
    public static String prepare(String ids) {
        if (ids == null) {
            return "";
        }
        String text = ids.trim();
        while (text.endsWith(",")) {
            text = text.substring(0, text.length() - 1);
        }
        while (text.startsWith(",")) {
            text = text.substring(1);
        }
        return text;
    }

    public static String format(String text) {
        return text == null ? "" : text.trim();
    }

    public static int measureText(String text) {
        return measureWidth(text);
    }

    /**
     * Widths are measured at text size 30 after the HTML has been turned into plain text, so font
     * tags from colorText add no width.
     */
    public static int measureWidth(String text) {
        if (text == null) {
            return 0;
        }
        if (measurePaint == null) {
            measurePaint = new Paint();
            measurePaint.setTextSize(30.0f);
        }
        String plain = android.text.Html.fromHtml(text).toString();
        return (int) measurePaint.measureText(plain);
    }

    public static String colorText(String text, int color) {
        // The alpha byte is masked off and the hex is padded to six digits, so 0xFF00 is written
        // as "#00FF00".
        String hex = Integer.toHexString(color & 0xFFFFFF).toUpperCase();
        while (hex.length() < 6) {
            hex = "0" + hex;
        }
        // null text gives an empty font element rather than the word "null".
        return "<font color=\"#" + hex + "\">" + (text == null ? "" : text) + "</font>";
    }

    public static String colorText(int value, int color) {
        return colorText(String.valueOf(value), color);
    }

    public static String colorText(long value, int color) {
        return colorText(String.valueOf(value), color);
    }

    /**
     * Each wrapper from here on only chooses a colour, or adds bold, and delegates to colorText.
     */
    public static String colorize(String text, int color) {
        return colorText(text, color);
    }

    public static String colored(String text, int color) {
        return colorText(text, color);
    }

    public static String color(String text, int color) {
        return colorText(text, color);
    }

    public static String colorName(String text, int color) {
        return colorText(text, color);
    }

    public static String tint(String text, int color) {
        return colorText(text, color);
    }

    public static String formatName(String name, int color) {
        return colorText(name, color);
    }

    public static String formatName(String name) {
        return colorText(name, COLOR_TITLE);
    }

    public static String colorGood(String text) {
        return colorText(text, COLOR_GOOD);
    }

    public static String colorBad(String text) {
        return colorText(text, COLOR_BAD);
    }

    public static String highlight(String text) {
        return colorText(text, COLOR_HIGHLIGHT);
    }

    public static String toHighlight(String text) {
        return highlight(text);
    }

    public static String emphasize(String text) {
        return colorText(text, COLOR_GOOD);
    }

    public static String styleText(String text) {
        return colorText(text, COLOR_TITLE);
    }

    public static String formatText(String text) {
        return colorText(text, COLOR_HIGHLIGHT);
    }

    public static String formatCost(String text) {
        return colorText(text, COLOR_GOLD);
    }

    public static String styleGoldText(String text) {
        return colorText(text, COLOR_GOLD);
    }

    public static String styleCardText(String text) {
        return colorText(text, COLOR_CARD);
    }

    public static String formatCount(String text) {
        return colorText(text, COLOR_GOOD);
    }

    public static String formatCount(int value) {
        return formatCount(String.valueOf(value));
    }

    public static String formatFraction(String text) {
        return colorText(text, COLOR_HIGHLIGHT);
    }

    public static String formatValue(String text) {
        return colorText(text, COLOR_HIGHLIGHT);
    }

    public static String formatValue(int value, int max) {
        // The pair turns green once the value reaches the max: 5/5 uses COLOR_GOOD, while 3/5 uses
        // COLOR_HIGHLIGHT.
        return colorText(value + "/" + max, value >= max ? COLOR_GOOD : COLOR_HIGHLIGHT);
    }

    public static String formatNumber(String text) {
        return colorText(text, COLOR_HIGHLIGHT);
    }

    public static String formatNumber(int value) {
        return formatNumber(String.valueOf(value));
    }

    public static String formatNumber(long value) {
        return formatNumber(String.valueOf(value));
    }

    public static String formatPower(String text) {
        return colorText(text, COLOR_BAD);
    }

    public static String formatPower(int value) {
        return formatPower(String.valueOf(value));
    }

    public static String formatPower(long value) {
        return formatPower(String.valueOf(value));
    }

    public static String formatLabel(String text) {
        return colorText(text, COLOR_TITLE);
    }

    public static String formatHeading(String text) {
        // The bold tag goes outside the font tag, so the heading is bold and in the title colour.
        return "<b>" + colorText(text, COLOR_TITLE) + "</b>";
    }

    public static String formatTitle(String text) {
        return formatHeading(text);
    }

    public static String toTitle(String text) {
        return colorText(text, COLOR_TITLE);
    }

    public static String toLabel(String text) {
        return colorText(text, COLOR_GREY);
    }

    public static String toMessage(String text) {
        return colorText(text, COLOR_HIGHLIGHT);
    }

    public static String levelLabel(String text) {
        return colorText(text, COLOR_GOOD);
    }

    public static String bracket(String text) {
        return colorText(text, COLOR_BAD);
    }

    public static String decorate(String text) {
        return colorText(text, COLOR_GOOD);
    }

    public static String timeText(String text) {
        return colorText(text, COLOR_HIGHLIGHT);
    }

    public static String primaryText(String text) {
        return colorText(text, COLOR_TITLE);
    }

    public static String secondaryText(String text) {
        return colorText(text, COLOR_GREY);
    }

    public static String toHtml(String text) {
        if (text == null) {
            return "";
        }
        // "\r\n" is replaced first, so a Windows line break becomes one <BR>, not two.
        return text.replace("\r\n", "<BR>").replace("\n", "<BR>");
    }

    public static String toHtmlLines(String text) {
        return toHtml(text);
    }

    public static String formatBonus(String text) {
        return colorText(text, COLOR_GOOD);
    }

    public static String formatBonus(int type, int value) {
        // Non-negative values get a "+", and negative ones keep their own "-". For example, type 3
        // and value 5 give the attribute name, a non-breaking space and a green "+5". The &nbsp;
        // keeps the name and the number together when HTML text wraps.
        return Strings.get(Strings.attributeName(type)) + "&nbsp;" + formatBonus((value >= 0 ? "+" : "") + value);
    }

    public static String formatStat(int kind, int value) {
        return formatBonus(kind, value);
    }

    public static String formatRange(int min, int max) {
        return colorText(min + "~" + max, COLOR_HIGHLIGHT);
    }

    public static String joinValues(int first, int second) {
        return first + "/" + second;
    }

    public static String joinValues(String first, String second) {
        return first + "/" + second;
    }

    public static String formatValues(String text) {
        return colorText(text, COLOR_GOOD);
    }

    /**
     * Base stars come first and bonus stars after them. When colored, the two runs are tinted
     * separately, with the highlight colour for the base and green for the bonus. A count of 0 or
     * less adds no stars, and a null prefix or suffix is skipped.
     */
    public static String formatStars(int stars, int bonusStars, String prefix, String suffix, boolean colored) {
        StringBuffer text = new StringBuffer();
        if (prefix != null) {
            text.append(prefix);
        }
        for (int i = 0; i < stars; i++) {
            text.append('\u2605');
        }
        String bonus = "";
        for (int i = 0; i < bonusStars; i++) {
            bonus += '\u2605';
        }
        String result;
        if (colored) {
            result = colorText(text.toString(), COLOR_HIGHLIGHT) + (bonus.length() > 0 ? colorText(bonus, COLOR_GOOD) : "");
        } else {
            result = text.toString() + bonus;
        }
        return suffix != null ? result + suffix : result;
    }

    /**
     * Negative input counts as 0. Hours are not wrapped at 24: 3725 gives "01:02:05", and 360000
     * gives "100:00:00".
     */
    public static String formatDuration(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        return two(hours) + ":" + two(minutes) + ":" + two(secs);
    }

    public static String formatSeconds(int seconds) {
        return formatDuration(seconds);
    }

    public static String formatTime(int seconds) {
        return formatDuration(seconds);
    }

    public static String formatTime(long time) {
        // The size of the value decides its meaning. Above 1e11 it is epoch milliseconds, and
        // above 1e9 epoch seconds; either case is shown as the local hour and minute. Anything
        // smaller is a duration in seconds.
        if (time > 100000000000L) {
            return new SimpleDateFormat("HH:mm").format(new Date(time));
        }
        if (time > 1000000000L) {
            return new SimpleDateFormat("HH:mm").format(new Date(time * 1000L));
        }
        return formatDuration((int) time);
    }

    /**
     * Returns only the two-digit local hour of a millisecond time, for example "07".
     */
    public static String formatHour(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return two(calendar.get(Calendar.HOUR_OF_DAY));
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static String two(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String getShortName(String name) {
        if (name == null) {
            return "";
        }
        // Cuts at the first '(' and then at the first space, so "Guard Captain (2)" becomes
        // "Guard". Because both checks need an index above 0, a leading '(' or space is kept.
        String text = name.trim();
        int cut = text.indexOf('(');
        if (cut > 0) {
            text = text.substring(0, cut);
        }
        int space = text.indexOf(' ');
        if (space > 0) {
            text = text.substring(0, space);
        }
        return text;
    }

    static String name(String prefix, int id) {
        // The resource name is the prefix followed by the id, for example "name_7". When no such
        // string exists, the id itself is returned as text.
        int res = stringId(prefix + id);
        return res != 0 ? Strings.get(res) : String.valueOf(id);
    }

    public static String getName(int id) {
        return name("name_", id);
    }

    /** A card of the player's is named as its data names it; other cards by their resource. */
    public static String cardName(int id) {
        // A card the player owns is named by its own data when that name is not null; otherwise
        // the "card_" resource is used.
        CardItem2 card = GameState.player == null ? null : GameState.player.findCard(id);
        return card != null && card.name != null ? card.name : name("card_", id);
    }

    public static String itemName(int id) {
        return name("item_", id);
    }

    public static int getColor(int kind) {
        return DateFormatter.getColors(kind);
    }

    public static int getRankValue(Card card) {
        return card == null ? 0 : card.grade;
    }

    /**
     * getIdentifier returns 0 for a missing name, and a null name or missing Resources also gives
     * 0. Callers treat 0 as "not found".
     */
    public static int resourceId(String name, String type) {
        Resources res = Strings.resources();
        Context context = context();
        if (res == null || name == null) {
            return 0;
        }
        // The package of the Context is used when there is one; otherwise the fixed package name
        // written here.
        String pkg = context != null ? context.getPackageName() : "com.zendarel.sanguo.uc";
        return res.getIdentifier(name, type, pkg);
    }

    public static int stringId(String name) {
        return resourceId(name, "string");
    }

    public static int getResourceId(String name) {
        return resourceId(name, "drawable");
    }

    public static int getResId(String name) {
        return getResourceId(name);
    }

    public static int drawableId(String name) {
        return getResourceId(name);
    }

    public static int drawableByName(String name) {
        return getResourceId(name);
    }

    public static int getDrawableId(String name) {
        return getResourceId(name);
    }

    public static int getDigitIcon(String name) {
        return getResourceId(name);
    }

    private static int icon(String prefix, int id) {
        // Every icon helper below composes its name here and gets DEFAULT_ICON, never 0, when the
        // drawable is missing.
        int res = getResourceId(prefix + id);
        return res != 0 ? res : DEFAULT_ICON;
    }

    public static int iconResource(int id) {
        return icon("icon_", id);
    }

    public static int iconResource(int kind, int index) {
        // The kind and index make up the name: kind 2 and index 5 look up "icon_2_5".
        return icon("icon_" + kind + "_", index);
    }

    public static int iconResource(Card card) {
        return card == null ? DEFAULT_ICON : iconResource(card.iconId);
    }

    public static int iconRes(int id) {
        return iconResource(id);
    }

    public static int iconResId(int id) {
        return iconResource(id);
    }

    public static int itemIcon(int id) {
        return iconResource(id);
    }

    public static int iconFor(int id) {
        return icon("badge_", id);
    }

    public static int iconFor(ItemData item) {
        return getItemIcon(item);
    }

    public static int getItemIcon(ItemData item) {
        return item == null ? DEFAULT_ICON : iconResource(item.id);
    }

    public static int getIconRes(int id) {
        return iconResource(id);
    }

    public static int getIconRes(int kind, int index) {
        return iconResource(kind, index);
    }

    /**
     * The one-argument form resolves through the "head_" prefix, whereas the two-argument form
     * uses "icon_<kind>_".
     */
    public static int getIconResId(int id) {
        return avatarResource(id);
    }

    public static int getIconResId(int kind, int index) {
        return iconResource(kind, index);
    }

    public static int getIconResource(int id) {
        return iconResource(id);
    }

    public static int getIconResource(CardItem2 card) {
        return card == null ? DEFAULT_ICON : iconResource(card.iconId);
    }

    public static int getTypeIcon(int type) {
        return icon("type_", type);
    }

    public static int cardIcon(Card card) {
        return iconResource(card);
    }

    public static int getCardIcon(Card card) {
        return iconResource(card);
    }

    public static int getCardIconResId(int imageId) {
        return icon("card_", imageId);
    }

    public static int cardResource(int kind, int grade) {
        return icon("card_" + kind + "_", grade);
    }

    public static int portraitResource(int id) {
        return icon("head_", id);
    }

    public static int avatarResource(int id) {
        return icon("head_", id);
    }

    public static int getPlayerIconRes(int id) {
        return avatarResource(id);
    }

    public static int backgroundFor(int id) {
        return icon("bg_", id);
    }

    public static int getFrameIcon(int frame) {
        return icon("frame_", frame);
    }

    public static int getFrameResId(int id) {
        return icon("frame_", id);
    }

    /**
     * The frame is chosen by the card's grade, so cards of the same grade share a frame.
     */
    public static int getFrameResource(Card card) {
        return card == null ? DEFAULT_ICON : getFrameResId(card.grade);
    }

    public static int largeIconRes(int id) {
        return icon("icon_large_", id);
    }

    public static int smallIconRes(int id) {
        return icon("icon_small_", id);
    }
}
