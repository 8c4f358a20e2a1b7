/*
 * Dialog button handler that opens the system Settings screen through the
 * android.settings.SETTINGS action, started for a result with request code 0.
 */
package com.zendarel.sanguo.uc;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    OpenSettingsClickListener(MainActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
    }
}
