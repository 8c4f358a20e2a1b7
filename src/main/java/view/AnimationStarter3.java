/*
 * Starts an AnimationDrawable from a view-tree pre-draw callback, so it begins when drawing is
 * about to happen; returning true lets that frame draw.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class AnimationStarter3 implements ViewTreeObserver.OnPreDrawListener {
    final BasePanel parent;
    final AnimationDrawable animation;

    AnimationStarter3(BasePanel parent, AnimationDrawable animation) {
        this.parent = parent;
        this.animation = animation;
    }

    @Override
    public final boolean onPreDraw() {
        this.animation.start();
        return true;
    }
}
