package view;

import android.content.Context;

/**
 * Story line text that appears one character every CHAR_TIME ms (at once in the conversation's
 * fast mode). isTextComplete is true once the whole line is shown; showAll shows it at once.
 */
public class MessageTextView extends ScaledTextView {

	public static final long CHAR_TIME = 40L;

	private CharSequence fullText = "";
	private int shown = 0;
	private boolean revealing = false;
	private Runnable step = null;

	public MessageTextView(Context context, String s) {
		this(context, s, 28);
	}

	public MessageTextView(Context context, String s, int size) {
		super(context, s, size);
		step = new TextRevealRunnable(this);
		CharSequence text = getText();
		fullText = text == null ? "" : text;
		shown = fullText.length();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The constructors of the super classes set text before step exists.
		if (step == null || revealing) {
			super.setText(text, type);
			return;
		}
		removeCallbacks(step);
		fullText = text == null ? "" : text;
		shown = 0;
		revealing = true;
		super.setText("", type);
		revealing = false;
		if (fullText.length() == 0)
			return;
		// The conversation's fast text mode shows the whole line at once.
		if (getParent() instanceof DialogPanel && ((DialogPanel) getParent()).fastMode) {
			showAll();
			return;
		}
		postDelayed(step, CHAR_TIME);
	}

	/**
	 * Shows one more character and schedules the next one while some remain.
	 */
	final void revealNext() {
		shown++;
		if (shown >= fullText.length()) {
			showAll();
			return;
		}
		revealing = true;
		setText(fullText.subSequence(0, shown));
		revealing = false;
		postDelayed(step, CHAR_TIME);
	}

	public final void showAll() {
		if (step != null)
			removeCallbacks(step);
		shown = fullText.length();
		revealing = true;
		setText(fullText);
		revealing = false;
	}

	public final boolean isTextComplete() {
		return shown >= fullText.length();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (step != null)
			removeCallbacks(step);
		super.onDetachedFromWindow();
	}
}
