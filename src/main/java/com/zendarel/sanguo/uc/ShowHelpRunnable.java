/*
 * Posts dialog handler message 20042 through the shared ShowPageRunnable logic.
 */
package com.zendarel.sanguo.uc;

final class ShowHelpRunnable extends ShowPageRunnable {

    ShowHelpRunnable(MainActivity activity) {
        super(activity, 20042);
    }
}
