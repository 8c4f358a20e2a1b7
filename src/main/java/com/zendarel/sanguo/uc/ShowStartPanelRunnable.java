/*
 * Posts dialog handler message 20001 through the shared ShowPageRunnable logic.
 */
package com.zendarel.sanguo.uc;

final class ShowStartPanelRunnable extends ShowPageRunnable {

    ShowStartPanelRunnable(MainActivity activity) {
        super(activity, 20001);
    }
}
