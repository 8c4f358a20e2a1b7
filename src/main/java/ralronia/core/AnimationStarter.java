/*
 * Pre-draw listener that starts the AnimationDrawable when it is not running; returning true lets
 * every draw go ahead.
 */
package ralronia.core;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class AnimationStarter implements ViewTreeObserver.OnPreDrawListener {
    final AnimationDrawable drawable;

    AnimationStarter(AnimationDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final boolean onPreDraw() {
        if (drawable != null && !drawable.isRunning()) {
            drawable.start();
        }
        return true;
    }
}
