/*
 * Refreshes the stats tracker's user id, alias (empty when there is no player) and server id,
 * leaving the user name untouched, then calls sendPay with the activity and the order id and info
 * given at construction.
 */
package com.zendarel.sanguo.uc;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class SendPayRunnable implements Runnable {
    final MainActivity activity;
    final String orderId;
    final String orderInfo;
    SendPayRunnable(MainActivity activity, String orderId, String orderInfo) { this.activity = activity; this.orderId = orderId; this.orderInfo = orderInfo; }
    @Override
    public final void run() {
        activity.statsTracker.setUserId(GameView.userId);
        activity.statsTracker.setAlliasName(GameState.player == null ? "" : GameState.player.name);
        activity.statsTracker.setCp_server_id(GameState.cpServerId);
        activity.statsTracker.sendPay(activity, orderId, orderInfo);
    }
}
