package com.zendarel.sanguo.uc;

import android.os.Message;

import ralronia.core.GameView;

final class ShowStartPanelRunnable implements Runnable {
    final MainActivity activity;

    ShowStartPanelRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message = GameView.dialogHandler.obtainMessage(20001);
        GameView.dialogHandler.sendMessage(message);
    }
}
