package com.zendarel.sanguo.uc;

import android.os.Message;

import ralronia.core.GameView;

final class ShowShopRunnable implements Runnable {
    final MainActivity activity;

    ShowShopRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message = GameView.dialogHandler.obtainMessage(20043);
        GameView.dialogHandler.sendMessage(message);
    }
}
