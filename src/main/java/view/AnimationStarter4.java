/*
 * Starts the given frame animation during each pre-draw pass and returns true so that drawing goes
 * on.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class AnimationStarter4 implements ViewTreeObserver.OnPreDrawListener {
	final UpgradePanel2 owner;
	final AnimationDrawable animation;

	AnimationStarter4(UpgradePanel2 main, AnimationDrawable anim) {
		this.owner = main;
		this.animation = anim;
	}

	@Override
	public final boolean onPreDraw() {
		animation.start();
		return true;
	}
}
