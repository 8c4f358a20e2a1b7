package com.zendarel.sanguo.uc;

import android.os.Message;

import ralronia.core.GameView;

final class ShowMailRunnable implements Runnable {
    final MainActivity activity;

    ShowMailRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message = GameView.dialogHandler.obtainMessage(20021);
        GameView.dialogHandler.sendMessage(message);
    }
}
