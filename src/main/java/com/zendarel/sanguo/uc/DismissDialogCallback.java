/*
 * Handles an SDK result that ends a progress dialog, dismissing the dialog first whatever the
 * outcome and then choosing a follow-up from the code.
 */
package com.zendarel.sanguo.uc;

import android.app.ProgressDialog;

import cn.uc.gamesdk.UCCallbackListener;

final class DismissDialogCallback implements UCCallbackListener {
    final MainActivity activity;
    final ProgressDialog dialog;
    DismissDialogCallback(MainActivity activity, ProgressDialog dialog) { 
    	this.activity = activity; 
    	this.dialog = dialog;
    }
    @Override
    public final void callback(int code, Object msg) {
        dialog.dismiss();
        switch (code) {
            // Code -100 reruns initSdkAndCheckNetwork, 0 sets the static autoLogin flag, and any
            // other code only dismisses.
            case -100:
                activity.initSdkAndCheckNetwork();
                return;
            case 0:
                MainActivity.autoLogin = true;
                return;
            default:
                return;
        }
    }
}
