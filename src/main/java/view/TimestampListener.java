/*
 * Records the current wall-clock time in the shared GameView.lastPressTime field on each click,
 * whichever view was clicked.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TimestampListener implements View.OnClickListener {
    final MissionPanel host;

    TimestampListener(MissionPanel owner) {
        host = owner;
    }

    @Override
    public final void onClick(View v) {
        GameView.lastPressTime = System.currentTimeMillis();
    }
}
