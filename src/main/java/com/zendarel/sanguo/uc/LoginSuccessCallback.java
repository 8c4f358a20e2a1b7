/*
 * Acts only on result code 0: stores the SDK session id in both config and game state, sets the
 * platform and applies login, shows the floating button, marks the view logged in, then reports
 * the login with user id, player name and server id.
 */
package com.zendarel.sanguo.uc;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import ralronia.core.GameConfig;
import ralronia.core.GameState;
import ralronia.core.GameView;

final class LoginSuccessCallback implements UCCallbackListener {
    final MainActivity activity;
    LoginSuccessCallback(MainActivity activity) { this.activity = activity; }
    @Override
    public final void callback(int code, Object msg) {
        if (code == 0) {
            GameConfig.sessionId = GameState.sessionId = UCGameSDK.defaultSDK().getSid();
            GameConfig.platform = "migugame";
            GameConfig.applyLogin();
            activity.createFloatButton();
            GameView.loggedIn = true;
            activity.statsTracker.setUserId(GameView.userId);
            // With no player yet, an empty alias is sent instead of failing on null.
            activity.statsTracker.setAlliasName(GameState.player == null ? "" : GameState.player.name);
            activity.statsTracker.setCp_server_id(GameState.cpServerId);
            activity.statsTracker.sendLoginOld(activity);
        }
    }
}
