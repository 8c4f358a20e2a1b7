/*
 * Wraps the activity's login2 call in a Runnable so it can be posted or scheduled.
 */
package com.zendarel.sanguo.uc;

final class MainTaskRunnable implements Runnable {
    final MainActivity activity;
    MainTaskRunnable(MainActivity activity) { this.activity = activity; }
    @Override
    public final void run() {
        activity.login2();
    }
}
