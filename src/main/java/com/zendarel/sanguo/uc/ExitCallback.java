/*
 * Reacts to the SDK exit result: only code -702 logs, removes the floating button and ends the
 * process with status 0, while any other code, -703 included, does nothing.
 */
package com.zendarel.sanguo.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

final class ExitCallback implements UCCallbackListener {
    final MainActivity activity;
    ExitCallback(MainActivity activity) { this.activity = activity; }
    @Override
    public final void callback(int code, Object msg) {
        if (-703 != code && -702 == code) {
            Log.e("UCGameSDK", "退出SDK");
            activity.destroyFloatButton();
            System.exit(0);
        }
    }
}
