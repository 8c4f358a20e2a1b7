/*
 * Handles a press on the confirm control: plays the press animation at scale 1.1, records the
 * press time in GameView and queues command 3.
 */
package ralronia.core;

import android.view.View;

final class ConfirmListener implements View.OnClickListener {
    final GameView view;

    ConfirmListener(GameView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1F);
        // Stores the time of this press in GameView.lastPressTime.
        GameView.lastPressTime = System.currentTimeMillis();
        // goes on without the update
        GameView.queueCommand(3);
    }
}
