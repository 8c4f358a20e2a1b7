/*
 * Refreshes the stats tracker's user id, user name (also set to the user id), alias (empty when
 * there is no player) and server id from game state, then calls sendD2 with the activity.
 */
package com.zendarel.sanguo.uc;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class SendD2Runnable implements Runnable {
    final MainActivity activity;
    SendD2Runnable(MainActivity activity) { this.activity = activity; }
    @Override
    public final void run() {
        activity.statsTracker.setUserId(GameView.userId);
        activity.statsTracker.setUserName(GameView.userId);
        activity.statsTracker.setAlliasName(GameState.player == null ? "" : GameState.player.name);
        activity.statsTracker.setCp_server_id(GameState.cpServerId);
        activity.statsTracker.sendD2(activity);
    }
}
