/*
 * SDK listener that ignores every code and payload; the stored activity is never read.
 */
package com.zendarel.sanguo.uc;

import cn.uc.gamesdk.UCCallbackListener;

final class NoopCallbackListener implements UCCallbackListener {
    final MainActivity activity;
    NoopCallbackListener(MainActivity activity) { this.activity = activity; }
    @Override
    public final void callback(int i, Object obj) {
    }
}
