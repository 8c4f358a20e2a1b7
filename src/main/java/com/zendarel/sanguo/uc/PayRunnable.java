/*
 * Carries an order id so a posted task can later call MainActivity.pay with it.
 */
package com.zendarel.sanguo.uc;

final class PayRunnable implements Runnable {
    final MainActivity activity;
    final String orderId;

    PayRunnable(MainActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        activity.pay(orderId);
    }
}
