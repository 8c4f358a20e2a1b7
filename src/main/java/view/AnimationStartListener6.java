/*
 * Starts the given frame animation just before the view tree draws.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class AnimationStartListener6 implements ViewTreeObserver.OnPreDrawListener {
    final UpgradePanel2 owner;
    final AnimationDrawable animation;

    AnimationStartListener6(UpgradePanel2 outer, AnimationDrawable anim) {
        this.owner = outer;
        this.animation = anim;
    }

    @Override
    public final boolean onPreDraw() {
        this.animation.start();
        // Returning true lets the pending frame draw; the listener stays registered, so start()
        // runs again on every pre-draw pass.
        return true;
    }
}
