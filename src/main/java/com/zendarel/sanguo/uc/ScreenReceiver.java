/*
 * Reacts to screen-off and screen-on broadcasts by setting the shared static pause flags of
 * GameView and MainActivity together; screen-on also asks for a redraw.
 */
package com.zendarel.sanguo.uc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ralronia.core.GameView;

/**
 * Stops drawing while the screen is off.
 */
final class ScreenReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ScreenReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            GameView.paused = true;
            MainActivity.gameActive = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            GameView.paused = false;
            MainActivity.gameActive = true;
            // Requests a frame so drawing starts again once the pause flag is cleared.
            GameView.needsRedraw = true;
        }
    }
}
