/*
 * Pre-draw hook from rebuildPanel's intro image: starts the frame animation on each pre-draw pass
 * while registered and returns true so the draw proceeds.
 */
package view;

import android.graphics.drawable.AnimationDrawable;

final class UpgradeAnimStarter
   implements android.view.ViewTreeObserver.OnPreDrawListener
{
   UpgradeAnimStarter(UpgradePanel panel, AnimationDrawable animation)
   {
   	this.panel = panel;
      this.animation = animation;
   }

   @Override
   public final boolean onPreDraw()
   {
      animation.start();
      return true;
   }

   final UpgradePanel panel;
   final AnimationDrawable animation;
}
