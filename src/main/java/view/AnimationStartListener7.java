/*
 * Starts a frame animation from a pre-draw callback, which ActionMenuView registers on its left
 * icon; returning true lets each draw pass go ahead.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

/**
 * 绘制前启动帧动画的监听器
 */
final class AnimationStartListener7 implements ViewTreeObserver.OnPreDrawListener {
    final ActionMenuView owner;
    final AnimationDrawable drawable;

    AnimationStartListener7(ActionMenuView owner, AnimationDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public final boolean onPreDraw() {
        drawable.start();
        return true;
    }
}
