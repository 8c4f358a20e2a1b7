/*
 * Pre-draw listener that starts the AnimationDrawable set on AnimatedOverlay's ImageView once that
 * view is about to draw.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class StartAnimationOnDraw implements ViewTreeObserver.OnPreDrawListener {
    final AnimatedOverlay owner;
    final AnimationDrawable drawable;

    StartAnimationOnDraw(AnimatedOverlay owner, AnimationDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public final boolean onPreDraw() {
        // The listener stays registered, so this runs before every draw; start has no effect while
        // the animation is already running.
        this.drawable.start();
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
