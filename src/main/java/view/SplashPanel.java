package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Start screen. GameView sets its image; it is done once it has been shown for SHOW_TIME
 * milliseconds, counted from the first frame it gets.
 */
public final class SplashPanel extends BasePanel {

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
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	@Override
	public final void onShow() {
		if (startTime < 0L)
			startTime = System.currentTimeMillis();
	}

	@Override
	public final void onHide() {
	}

}
