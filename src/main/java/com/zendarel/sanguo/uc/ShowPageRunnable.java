/*
 * Base for runnables that send GameView.dialogHandler a message whose what code is the stored page
 * value.
 */
package com.zendarel.sanguo.uc;

import android.os.Message;

import ralronia.core.GameView;

abstract class ShowPageRunnable implements Runnable {
    final MainActivity activity;
    final int page;

    ShowPageRunnable(MainActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void run() {
        // obtainMessage takes a Message from the platform pool.
        Message message = GameView.dialogHandler.obtainMessage(page);
        GameView.dialogHandler.sendMessage(message);
    }
}
