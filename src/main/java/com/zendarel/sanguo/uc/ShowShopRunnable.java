/*
 * Posts dialog handler message 20043 through the shared ShowPageRunnable logic.
 */
package com.zendarel.sanguo.uc;

final class ShowShopRunnable extends ShowPageRunnable {

    ShowShopRunnable(MainActivity activity) {
        super(activity, 20043);
    }
}
