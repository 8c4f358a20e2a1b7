/*
 * Creates the SDK floating button with a listener that ignores its events, then shows it; both
 * calls share one try block, so a create failure skips the show and both exceptions are silently
 * swallowed.
 */
package com.zendarel.sanguo.uc;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;

final class CreateFloatButtonRunnable implements Runnable {
    final MainActivity activity;
    CreateFloatButtonRunnable(MainActivity activity) { this.activity = activity; }
    @Override
    public final void run() {
        try {
            UCGameSDK.defaultSDK().createFloatButton(activity, new FloatButtonCallback(this));
            UCGameSDK.defaultSDK().showFloatButton(activity, 50.0d, 50.0d, true);
        } catch (UCCallbackListenerNullException | UCFloatButtonCreateException e) {
        }
    }
}
