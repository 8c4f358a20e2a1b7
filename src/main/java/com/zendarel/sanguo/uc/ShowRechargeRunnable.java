/*
 * Posts dialog handler message 20036 through the shared ShowPageRunnable logic.
 */
package com.zendarel.sanguo.uc;

final class ShowRechargeRunnable extends ShowPageRunnable {

    ShowRechargeRunnable(MainActivity activity) {
        super(activity, 20036);
    }
}
