/*
 * Finishes a flip by turning the target layout from 90 degrees back to 0 about its centre. The
 * turn lasts 500 ms with deceleration and keeps its end state. The target's children are replaced
 * by the new content, sized to the target's current width and height.
 */
package view;

import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

final class FlipRunnable implements Runnable{
	final UpgradePanel parent;
	private LinearLayout target = null;
	private LinearLayout content = null;
	public FlipRunnable(UpgradePanel parent, LinearLayout target, LinearLayout content)
	{
		this.parent = parent;
		this.target = target;
		this.content = content;
	}
	@Override
	public final void run()
	{
		  float centerX = (float) target.getWidth() / 2.0f;
		  float centerY = (float) target.getHeight() / 2.0f;
		  // Before layout has run, width or height is 0, so the pivot comes from an unconstrained
		  // measure pass instead; e.g. a measured 200x100 view turns about (100, 50).
		  if ((centerX == 0) || (centerY == 0))
		  {
			  target.measure(0, 0);
			  centerX = (float) target.getMeasuredWidth() / 2;
			  centerY = (float) target.getMeasuredHeight() / 2;
		  }
		  Rotate3dAnimation rotation = new Rotate3dAnimation(90.0f, 0.0f, centerX, centerY, 0, false);
		  rotation.setDuration(500);
		  rotation.setFillAfter(true);
		  rotation.setInterpolator(new DecelerateInterpolator());
		  target.startAnimation(rotation);
		  target.removeAllViews();
		  target.addView(content,target.getWidth(),target.getHeight());
	}
}
