/*
 * Records the current time in GameView.lastPressTime on each click; the panel hands this listener
 * to buildPanel.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TimeClickListener implements View.OnClickListener {
    final ChallengePanel panel;

    TimeClickListener(final ChallengePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        GameView.lastPressTime = System.currentTimeMillis();
    }
}
