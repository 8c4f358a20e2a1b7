/*
 * Click handler for the retry button: it plays the press animation, records the press time, clears
 * the connect retry count and queues command 5.
 */
package ralronia.core;

import android.view.View;

final class RetryListener implements View.OnClickListener {
    final GameView view;

    RetryListener(GameView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1F);
        GameView.lastPressTime = System.currentTimeMillis();
        // the version check runs again
        view.connectRetries = 0;
        GameView.queueCommand(5);
    }
}
