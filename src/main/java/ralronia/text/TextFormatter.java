/*
 * Wraps text in a SpannableStringBuilder so spans can be added; null becomes "".
 */
package ralronia.text;

import android.text.SpannableStringBuilder;

public final class TextFormatter {

    public static CharSequence format(CharSequence text) {
        if (text == null) {
            return "";
        }
        return new SpannableStringBuilder(text);
    }
}
