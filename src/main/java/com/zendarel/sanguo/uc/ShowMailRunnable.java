/*
 * Posts dialog handler message 20021 through the shared ShowPageRunnable logic.
 */
package com.zendarel.sanguo.uc;

final class ShowMailRunnable extends ShowPageRunnable {

    ShowMailRunnable(MainActivity activity) {
        super(activity, 20021);
    }
}
