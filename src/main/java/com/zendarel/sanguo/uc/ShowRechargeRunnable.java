package com.zendarel.sanguo.uc;

import android.os.Message;

import ralronia.core.GameView;

final class ShowRechargeRunnable implements Runnable {
    final MainActivity activity;

    ShowRechargeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message = GameView.dialogHandler.obtainMessage(20036);
        GameView.dialogHandler.sendMessage(message);
    }
}
