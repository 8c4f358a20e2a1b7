/*
 * Starts the held frame animation every time the observed view tree is about to draw, and returns
 * true so that drawing continues.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class AnimationStarter2 implements ViewTreeObserver.OnPreDrawListener {
	final CountdownPanel owner;
	final AnimationDrawable frame;
	AnimationStarter2(CountdownPanel o, AnimationDrawable $) {owner = o; frame = $;}
	@Override
	public final boolean onPreDraw() {frame.start(); return true;}
}
