/*
 * Starts the loading panel's frame animation from a pre-draw callback; returning true lets that
 * draw go ahead.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class FrameStartListener implements
		ViewTreeObserver.OnPreDrawListener {
	final LoadingPanel owner;
	final AnimationDrawable frames;

	FrameStartListener(LoadingPanel l, AnimationDrawable ad) {
		owner = l;
		frames = ad;
	}

	@Override
	public final boolean onPreDraw() {
		frames.start();
		return true;
	}
}
