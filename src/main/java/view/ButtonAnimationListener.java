/*
 * Finishes each slide-in started by animateFlaggedButtons: when the translation ends, the button
 * is made VISIBLE, undoing the level check's INVISIBLE, and its own highlight animation starts.
 */
package view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 按钮滑入动画监听器 —— 动画结束时显示按钮并启动高亮
 */
final class ButtonAnimationListener implements Animation.AnimationListener {
    final ActionMenuView owner;
    final MyImageButton button;

    ButtonAnimationListener(ActionMenuView owner, MyImageButton button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        button.setVisibility(View.VISIBLE);
        button.startAnimation();
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {}

    @Override
    public final void onAnimationStart(final Animation animation) {}
}
