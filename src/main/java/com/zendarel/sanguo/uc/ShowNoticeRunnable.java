/*
 * Wraps GameView.showNotice as a Runnable so it can be posted and run later.
 */
package com.zendarel.sanguo.uc;

import ralronia.core.GameView;

final class ShowNoticeRunnable implements Runnable {
    final MainActivity activity;

    ShowNoticeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GameView.showNotice();
    }
}
