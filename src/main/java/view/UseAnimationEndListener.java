/*
 * Finishes the slot animation started by UseItemClickListener. When the animation ends it resets
 * the slot button's background, redraws the parent's item with MODE_ALL, updates its details and
 * refreshes the panel.
 */
package view;

import android.view.animation.Animation;

final class UseAnimationEndListener implements Animation.AnimationListener {
    final LayeredBackgroundLayout button;
    final UseItemClickListener parent;

    UseAnimationEndListener(final UseItemClickListener parent, final LayeredBackgroundLayout button) {
        this.parent = parent;
        this.button = button;
    }

    public final void onAnimationEnd(final Animation animation) {
        // The background is reset before the refreshes, so the redrawn panel shows the slot's new
        // background.
        this.button.setBackgroundResource(2130839084);
        this.parent.owner.refreshItem(this.parent.item, BasePanel.MODE_ALL);
        this.parent.owner.updateDetails(this.parent.item);
        this.parent.owner.refresh();
    }

    /**
     * Only the end of the animation matters; the repeat and start callbacks do nothing.
     */
    public final void onAnimationRepeat(final Animation animation) {
    }

    public final void onAnimationStart(final Animation animation) {
    }
}
