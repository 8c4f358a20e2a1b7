/*
 * Starts the mode 2 highlight AnimationDrawable from a pre-draw callback on its ImageView, the
 * same way ArrowAnimStarter starts the arrow.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class HighlightAnimStarter implements ViewTreeObserver.OnPreDrawListener {
    final AnimationDrawable animation;
    final BubbleTipView owner;

    HighlightAnimStarter(BubbleTipView owner, AnimationDrawable animationDrawable) {
        this.owner = owner;
        this.animation = animationDrawable;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        this.animation.start();
        // Returning true lets the draw pass go ahead.
        return true;
    }
}
