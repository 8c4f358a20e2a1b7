/*
 * Advances a mode 1 BubbleTipView on a tap. It stamps GameView.lastPressTime, then moves to the
 * next item only when the ClickGuard text accepts the click.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class RefreshClickListener3 implements View.OnClickListener {
    final BubbleTipView owner;
    final ClickGuard textView;

    RefreshClickListener3(BubbleTipView owner, ClickGuard textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        GameView.lastPressTime = System.currentTimeMillis();
        // When handleClick returns false, the current item stays on screen.
        if (this.textView.handleClick()) {
            this.owner.showNextItem();
        }
    }
}
