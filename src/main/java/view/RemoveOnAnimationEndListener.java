/*
 * Removes a temporary view once its animation ends. handleAction uses it for the floating reward
 * label, which is removed through getParentLayout, the panel itself, so the label does not stay
 * after playing.
 */
package view;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * 动画结束监听器
 * 动画结束时从父布局移除指定视图
 */
final class RemoveOnAnimationEndListener implements Animation.AnimationListener {
    final ActionMenuView owner;
    final RelativeLayout layout;

    RemoveOnAnimationEndListener(ActionMenuView owner, RelativeLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        owner.getParentLayout().removeView(layout);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {}

    @Override
    public final void onAnimationStart(final Animation animation) {}
}
