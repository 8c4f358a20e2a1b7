/*
 * Pre-draw hook that startShakeAnimation adds to its image; it starts the frame animation on each
 * pre-draw pass while registered and returns true so drawing continues.
 */
package view;

import android.graphics.drawable.AnimationDrawable;

final class ProgressAnimStarter
    implements android.view.ViewTreeObserver.OnPreDrawListener
  {
     ProgressAnimStarter(UpgradePanel panel, AnimationDrawable animation)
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
