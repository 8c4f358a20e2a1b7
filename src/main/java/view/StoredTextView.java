/*
 * TextView whose getText returns a private string field rather than the displayed text.
 */
package view;

import android.widget.TextView;

public final class StoredTextView extends TextView {
    private String text;

    public final CharSequence getText() {
        return this.text;
    }

    protected StoredTextView() {
        super(null);
    }
}
