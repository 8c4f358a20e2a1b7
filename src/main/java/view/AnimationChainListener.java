/*
 * Second stage of the loading box animation: when the entry animation ends, a new animation is
 * loaded onto the same box with a 7000 ms start offset and a 2000 ms anticipate run. The end of
 * that animation is passed to AnimationDoneListener.
 */
package view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.widget.LinearLayout;

final class AnimationChainListener implements
		Animation.AnimationListener {
	final LoadingPanel owner;
	final LinearLayout box;

	AnimationChainListener(LoadingPanel l, LinearLayout ln) {
		owner = l;
		box = ln;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		Animation animation = AnimationUtils.loadAnimation(
				ralronia.core.GameView.context, 2130968610);
		animation.setStartOffset(7000);
		animation.setDuration(2000);
		animation.setInterpolator(new AnticipateInterpolator());
		animation.setAnimationListener(new AnimationDoneListener(this));
		box.setAnimation(animation);
	}

	@Override
	public final void onAnimationStart(Animation anim) {
	}

	@Override
	public final void onAnimationRepeat(Animation anim) {
	}
}
