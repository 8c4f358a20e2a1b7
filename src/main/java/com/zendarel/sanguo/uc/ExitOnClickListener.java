/*
 * Dialog button handler that ends the whole process with status 0 on any click, whichever button
 * or dialog it was.
 */
package com.zendarel.sanguo.uc;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    ExitOnClickListener(MainActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
