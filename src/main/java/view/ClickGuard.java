package view;

import android.content.Context;
import android.text.Html;

/**
 * Tip text that appears character by character. A tap while it still appears only completes the
 * text; once the text is complete taps pass.
 */
public final class ClickGuard extends MessageTextView {

	public ClickGuard(Context context, String text, int size) {
		super(context, "", size);
		setText(Html.fromHtml(text == null ? "" : text));
	}

	public final boolean handleClick() {
		if (isTextComplete())
			return true;
		showAll();
		return false;
	}

	public final boolean allowClick() {
		return handleClick();
	}
}
