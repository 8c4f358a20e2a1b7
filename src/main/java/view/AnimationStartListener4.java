/*
 * Starts the given frame animation from a pre-draw callback, so it runs once its view is laid out
 * and about to draw; returning true lets each frame draw.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class AnimationStartListener4 implements android.view.ViewTreeObserver.OnPreDrawListener {
	AnimationStartListener4(RewardDetailView rewarddetailview,
			AnimationDrawable animationdrawable) {
		panel = rewarddetailview;
		drawable = animationdrawable;
	}

	@Override
	public final boolean onPreDraw() {
		drawable.start();
		return true;
	}

	final RewardDetailView panel;
	final AnimationDrawable drawable;
}
