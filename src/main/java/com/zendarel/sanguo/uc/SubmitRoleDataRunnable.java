/*
 * When a player exists, builds a JSON object with role id, name, level, zone id and server name,
 * submits it to the SDK as loginGameRole, then sets debugMode.
 */
package com.zendarel.sanguo.uc;

import cn.uc.gamesdk.UCGameSDK;

import ralronia.core.GameConfig;
import ralronia.core.GameState;

import org.json.JSONObject;

final class SubmitRoleDataRunnable implements Runnable {
    final MainActivity activity;
    SubmitRoleDataRunnable(MainActivity activity) { this.activity = activity; }
    @Override
    public final void run() {
        JSONObject obj;
        try {
            // With no player nothing is sent; any exception is swallowed, and debugMode is then
            // left unset because it comes after the submit.
            if (GameState.player != null) {
                obj = new JSONObject();
                obj.put("roleId", String.valueOf(GameState.player.id));
                obj.put("roleName", GameState.player.name);
                obj.put("roleLevel", String.valueOf(GameState.player.level));
                obj.put("zoneId", GameState.zoneId);
                obj.put("zoneName", GameConfig.serverName);
                UCGameSDK.defaultSDK().submitExtendData("loginGameRole", obj);
                MainActivity.debugMode = true;
            }
        } catch (Exception e) {
        }
    }
}
