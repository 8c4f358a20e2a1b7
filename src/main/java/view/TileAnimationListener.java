/*
 * Animation listener given to each of the 60 single-row falling tiles. Every callback is empty, so
 * it only holds the owning panel.
 */
package view;

import android.view.animation.Animation;

final class TileAnimationListener implements Animation.AnimationListener {
	final CountdownPanel owner;
	TileAnimationListener(CountdownPanel o) {owner = o;}
	@Override
	public final void onAnimationEnd(Animation a) {}
	@Override
	public final void onAnimationRepeat(Animation arg0) {}
	@Override
	public final void onAnimationStart(Animation arg0) {}
}
