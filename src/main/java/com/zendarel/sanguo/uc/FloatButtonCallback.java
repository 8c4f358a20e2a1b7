/*
 * Listener handed to the SDK when the floating button is created; it ignores every event code and
 * payload.
 */
package com.zendarel.sanguo.uc;

import cn.uc.gamesdk.UCCallbackListener;

final class FloatButtonCallback implements UCCallbackListener {
    final CreateFloatButtonRunnable outer;
    FloatButtonCallback(CreateFloatButtonRunnable outer) { this.outer = outer; }
    @Override
    public final void callback(int i, Object obj) {
    }
}
