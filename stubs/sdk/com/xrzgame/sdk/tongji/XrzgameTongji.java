/*
 * Stand-in for the xrzgame analytics SDK, which no registry serves: it keeps the user fields
 * and the events it is sent, and logs each.
 */
package com.xrzgame.sdk.tongji;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class XrzgameTongji {
    public final List<String> events = new ArrayList<String>();
    public String userId;
    public String userName;
    public String alliasName;
    public String cpServerId;
    private final Context context;

    public XrzgameTongji(Context context) {
        this.context = context;
    }

    public void setUserId(String userId) { this.userId = userId; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setAlliasName(String alliasName) { this.alliasName = alliasName; }
    public void setCp_server_id(String cpServerId) { this.cpServerId = cpServerId; }

    public void sendStart(Activity activity) { record("start"); }
    public void sendLogin(Activity activity) { record("login"); }
    public void sendLoginOld(Activity activity) { record("login"); }
    public void sendD1(Activity activity) { record("D1"); }
    public void sendD2(Activity activity) { record("D2"); }
    public void sendI1(Activity activity) { record("I1"); }
    public void sendI2(Activity activity) { record("I2"); }
    public void sendO1(Activity activity) { record("O1"); }
    public void sendS1(Activity activity) { record("S1"); }
    public void sendS2(Activity activity) { record("S2"); }

    public void sendPay(Activity activity, String orderId, String orderInfo) {
        record("pay " + orderId + " " + orderInfo);
    }

    private void record(String event) {
        String line = event + " user=" + userId + " alias=" + alliasName + " server=" + cpServerId;
        events.add(line);
        Log.i("XrzgameTongji", line);
    }
}
