/*
 * Posts dialog handler message 20072 through the shared ShowPageRunnable logic.
 */
package com.zendarel.sanguo.uc;

final class ShowRankRunnable extends ShowPageRunnable {

    ShowRankRunnable(MainActivity activity) {
        super(activity, 20072);
    }
}
