/*
 * Starts a frame animation from the pre-draw callback, once its view is about to draw; returning
 * true lets each draw go ahead.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class AnimationStarter implements ViewTreeObserver.OnPreDrawListener {
	final ChargePanelView owner;
	final AnimationDrawable drawable;

	AnimationStarter(ChargePanelView owner, AnimationDrawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public boolean onPreDraw() {
		drawable.start();
		return true;
	}
}
