/*
 * Starts the bubble arrow's AnimationDrawable from a pre-draw callback on its ImageView;
 * BubbleTipView registers one of these for each arrow view it creates.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class ArrowAnimStarter implements ViewTreeObserver.OnPreDrawListener {
    final AnimationDrawable animation;
    final BubbleTipView owner;

    ArrowAnimStarter(BubbleTipView owner, AnimationDrawable animationDrawable) {
        this.owner = owner;
        this.animation = animationDrawable;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        this.animation.start();
        // Returning true lets the pending draw pass go ahead.
        return true;
    }
}
