/*
 * Pre-draw callback that starts the AnimationDrawable which LayeredBackgroundLayout.startAnimation
 * has set on its animation layer.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class AnimationStartListener5 implements ViewTreeObserver.OnPreDrawListener {
    final AnimationDrawable animation;
    final LayeredBackgroundLayout layout;

    AnimationStartListener5(final LayeredBackgroundLayout _layout, final AnimationDrawable _ad) {
        this.layout = _layout;
        this.animation = _ad;
    }

    public final boolean onPreDraw() {
        this.animation.start();
        // Returning true lets the pending draw proceed.
        return true;
    }
}
