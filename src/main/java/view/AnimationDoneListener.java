/*
 * When the delayed exit animation ends, posts message 20029 to GameView.resourceHandler with the
 * loading panel's self() as its object; 20029 is the same code the panel passes to its superclass.
 */
package view;

import android.os.Message;
import android.view.animation.Animation;

final class AnimationDoneListener implements
		Animation.AnimationListener {
	final AnimationChainListener owner;

	AnimationDoneListener(AnimationChainListener l) {
		owner = l;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		Message msg = ralronia.core.GameView.resourceHandler.obtainMessage(
				20029, owner.owner.self());
		ralronia.core.GameView.resourceHandler.sendMessage(msg);
	}

	@Override
	public final void onAnimationStart(Animation anim) {
	}

	@Override
	public final void onAnimationRepeat(Animation anim) {
	}
}
