/*
 * Looks up Android string resources and fills in their arguments without throwing. get returns an
 * empty string when no Resources are reachable or the id is missing. formatArgs applies
 * String.format and retries once with converted arguments when the format does not fit them. The
 * many getString, format, colored and similar names all route to get, format and colored, which
 * then use TextUtil for colouring and number text.
 */
package ralronia.core;

import android.content.Context;
import android.content.res.Resources;

import com.zendarel.sanguo.uc.MainActivity;

import java.util.IllegalFormatException;

public final class Strings {

    /**
     * Tries MainActivity.resources first, then the activity's own resources, then the GameView
     * context; it returns null before any of them exists.
     */
    public static Resources resources() {
        if (MainActivity.resources != null) {
            return MainActivity.resources;
        }
        if (MainActivity.instance != null) {
            return MainActivity.instance.getResources();
        }
        Context context = GameView.context;
        if (context != null) {
            return context.getResources();
        }
        return null;
    }

    /**
     * A missing id gives "" instead of Resources.NotFoundException, so callers can concatenate the
     * result without checks.
     */
    public static String get(int id) {
        Resources res = resources();
        if (res == null) {
            return "";
        }
        try {
            return res.getString(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * Text with a '%' is formatted with value as an Integer. Otherwise a value of 0 returns the
     * text unchanged, and any other value is passed to colorText as the colour. For example, a
     * plain text with value 0x3CF08C comes back wrapped in a font tag of that colour.
     */
    public static String get(int id, int value) {
        String text = get(id);
        if (text.indexOf('%') >= 0) {
            return formatArgs(text, new Object[] {Integer.valueOf(value)});
        }
        if (value == 0) {
            return text;
        }
        return TextUtil.colorText(text, value);
    }

    /**
     * These String overloads and the getString, formatString, formatTwo and getFormattedString
     * names below all end in format, which runs formatArgs on the looked-up text.
     */
    public static String get(int id, String arg) {
        return format(id, arg);
    }

    public static String get(int id, String arg1, String arg2) {
        return format(id, arg1, arg2);
    }

    public static String get(int id, String arg1, String arg2, String arg3) {
        return format(id, arg1, arg2, arg3);
    }

    public static String getString(int id) {
        return get(id);
    }

    public static String getString(int id, int value) {
        return get(id, value);
    }

    public static String getString(int id, String arg) {
        return format(id, arg);
    }

    public static String getString(int id, String arg1, String arg2) {
        return format(id, arg1, arg2);
    }

    public static String getString(int id, String arg1, String arg2, String arg3) {
        return format(id, arg1, arg2, arg3);
    }

    public static String getText(int id, int value) {
        return get(id, value);
    }

    public static String text(int id) {
        return get(id);
    }

    public static String format(int id, int value) {
        return get(id, value);
    }

    public static String format(int id, String arg) {
        return formatArgs(get(id), new Object[] {arg});
    }

    public static String format(int id, String arg1, String arg2) {
        return formatArgs(get(id), new Object[] {arg1, arg2});
    }

    public static String format(int id, String arg1, String arg2, String arg3) {
        return formatArgs(get(id), new Object[] {arg1, arg2, arg3});
    }

    public static String formatString(int id, String arg) {
        return format(id, arg);
    }

    public static String formatString(int id, String arg1, String arg2) {
        return format(id, arg1, arg2);
    }

    public static String formatTwo(int id, String arg1, String arg2) {
        return format(id, arg1, arg2);
    }

    public static String getFormattedString(int id, String arg) {
        return format(id, arg);
    }

    /**
     * The amount is turned to decimal text and coloured with COLOR_HIGHLIGHT by
     * TextUtil.formatNumber; no digit grouping is added.
     */
    public static String formatAmount(int amount) {
        return TextUtil.formatNumber(String.valueOf(amount));
    }

    public static String formatAmount(long amount) {
        return TextUtil.formatNumber(String.valueOf(amount));
    }

    /**
     * The colored variants below differ only in name; each wraps get(id) in a font tag of the
     * given colour.
     */
    public static String colored(int id, int color) {
        return TextUtil.colorText(get(id), color);
    }

    public static String coloredText(int id, int color) {
        return colored(id, color);
    }

    public static String coloredString(int id, int color) {
        return colored(id, color);
    }

    public static String getColored(int id, int color) {
        return colored(id, color);
    }

    public static String getColoredString(int id, int color) {
        return colored(id, color);
    }

    /**
     * Looks up the string resource named "attr_" plus the type, for example "attr_3". When none
     * exists, it returns the fixed id written here, so callers always get a nonzero id.
     */
    public static int attributeName(int type) {
        int id = TextUtil.stringId("attr_" + type);
        return id != 0 ? id : 2131102162;
    }

    /**
     * Resolves "type_" plus the type through TextUtil.name; an unknown type comes back as its
     * number in text.
     */
    public static String typeName(int type) {
        return TextUtil.name("type_", type);
    }

    /**
     * null gives "", and text without '%' is returned untouched, so the args are never checked in
     * that case.
     */
    public static String formatArgs(String text, Object[] args) {
        if (text == null) {
            return "";
        }
        if (text.indexOf('%') < 0) {
            return text;
        }
        try {
            return String.format(text, args);
        } catch (IllegalFormatException e) {
            Object[] converted = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                converted[i] = args[i];
                if (args[i] instanceof String) {
                    try {
                        converted[i] = Long.valueOf(((String) args[i]).trim());
                    } catch (NumberFormatException ignored) {
                    }
                } else if (args[i] instanceof Integer) {
                    converted[i] = String.valueOf(args[i]);
                }
            }
            try {
                return String.format(text, converted);
            } catch (IllegalFormatException e2) {
                // When the second try fails as well, the raw text is returned with its format
                // specifiers still in it.
                return text;
            }
        }
    }
}
