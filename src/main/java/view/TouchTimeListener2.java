/*
 * Default panel click handler for BubbleTipView. It only stamps GameView.lastPressTime with the
 * current time, until showBubble or showNextItem installs another listener.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TouchTimeListener2 implements View.OnClickListener {
    final BubbleTipView owner;

    TouchTimeListener2(BubbleTipView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        GameView.lastPressTime = System.currentTimeMillis();
    }
}
