/*
 * Waits for an animation on a layout to end, then posts a FlipRunnable to that layout. The swap to
 * the replacement layout and the return rotation then run on a later pass of the UI thread rather
 * than inside the animation callback.
 */
package view;

import android.view.animation.Animation;
import android.widget.LinearLayout;

final class FlipAnimationListener implements Animation.AnimationListener{
	final UpgradePanel parent;
	private LinearLayout view = null;
	private LinearLayout replacement = null;
	
	FlipAnimationListener(UpgradePanel parent,LinearLayout view,LinearLayout replacement)
	{
		this.parent = parent;
		this.view = view;
		this.replacement = replacement;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) 
	{
		view.post(new FlipRunnable(parent,view,replacement));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) 
	{
		
	}

	@Override
	public final void onAnimationStart(Animation animation) 
	{
	
	}
}
