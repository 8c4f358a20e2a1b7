/*
 * Pre-draw callback that starts the AnimationDrawable it holds each time the view tree is about to
 * draw; the MyImageButton is only stored.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class ButtonAnimationStartListener implements ViewTreeObserver.OnPreDrawListener {
    final MyImageButton button;
    final AnimationDrawable animation;

    ButtonAnimationStartListener(final MyImageButton btn, final AnimationDrawable ad) {
        this.button = btn;
        this.animation = ad;
    }

    public final boolean onPreDraw() {
        this.animation.start();
        return true;
    }
}
