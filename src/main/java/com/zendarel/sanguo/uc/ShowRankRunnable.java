package com.zendarel.sanguo.uc;

import android.os.Message;

import ralronia.core.GameView;

final class ShowRankRunnable implements Runnable {
    final MainActivity activity;

    ShowRankRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message = GameView.dialogHandler.obtainMessage(20072);
        GameView.dialogHandler.sendMessage(message);
    }
}
