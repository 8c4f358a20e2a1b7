/*
 * Removes the SDK floating button for the stored activity when run, undoing what the creation
 * runnable set up.
 */
package com.zendarel.sanguo.uc;

import cn.uc.gamesdk.UCGameSDK;

final class DestroyFloatButtonRunnable implements Runnable {
    final MainActivity activity;
    DestroyFloatButtonRunnable(MainActivity activity) { this.activity = activity; }
    @Override
    public final void run() {
        UCGameSDK.defaultSDK().destoryFloatButton(activity);
    }
}
