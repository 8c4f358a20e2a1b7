package com.zendarel.sanguo.uc;

import android.os.Message;

import ralronia.core.GameView;

final class ShowHelpRunnable implements Runnable {
    final MainActivity activity;

    ShowHelpRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message = GameView.dialogHandler.obtainMessage(20042);
        GameView.dialogHandler.sendMessage(message);
    }
}
