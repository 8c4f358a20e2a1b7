/*
 * Dispatches SDK event codes to the activity: -10 reruns initSdkAndCheckNetwork, -11 calls login2,
 * 0 clears the session, removes the floating button and sets autoLogin, and -2 calls logout2,
 * while other codes do nothing.
 */
package com.zendarel.sanguo.uc;

import cn.uc.gamesdk.UCCallbackListener;

import ralronia.core.GameState;

final class GameSdkCallback implements UCCallbackListener {
    final MainActivity activity;
    GameSdkCallback(MainActivity activity) { this.activity = activity; }
    @Override
    public final void callback(int code, Object msg) {
        if (code == -10) {
            activity.initSdkAndCheckNetwork();
        }
        if (code == -11) {
            activity.login2();
        }
        if (code == 0) {
            GameState.clearSession();
            activity.destroyFloatButton();
            MainActivity.autoLogin = true;
        }
        if (code == -2) {
            MainActivity.logout2();
        }
    }
}
