package view;

import android.content.Context;

/**
 * Start screen. GameView sets its image; it is done once it has been shown for SHOW_TIME
 * milliseconds, counted from the first frame it gets.
 */
public final class SplashPanel extends PlainPanel {

	public static final long SHOW_TIME = 2000L;

	private long startTime = -1L;

	public SplashPanel(Context context) {
		super(context, (short) 2, true);
		startTime = -1L;
	}

	@Override
	public final void update() {
		if (startTime < 0L)
			startTime = System.currentTimeMillis();
	}

	public final boolean isDone() {
		return startTime > 0L
				&& System.currentTimeMillis() - startTime >= SHOW_TIME;
	}

	@Override
	public final void onShow() {
		if (startTime < 0L)
			startTime = System.currentTimeMillis();
	}

}
