/*
 * Drives MainActivity's launch under Robolectric through the GameRun rule, once with the default
 * connectivity and once with none. With a network, the test checks that the progress dialog is
 * already closed, auto-login is set, analytics recorded a start event and the game view sits first
 * in the container. Without one, it checks that an error alert replaces the progress dialog and
 * that the alert's positive button opens the system settings.
 */
package com.zendarel.sanguo.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public final GameRun run = new GameRun();

    @Test
    public void launchWithANetworkInitialisesTheSdkAndStartsAnalytics() {
        run.create();
        // Runs the work posted to the main looper during creation, so the asserts see the state
        // after launch has finished.
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse("the SDK init closes the progress dialog", progress.isShowing());
        assertTrue(MainActivity.autoLogin);
        assertTrue(run.activity.statsTracker.events.get(0).startsWith("start"));
        assertEquals(0, MainActivity.container.indexOfChild(MainActivity.gameView));
    }

    @Test
    public void launchWithoutANetworkOffersTheSettingsOrExit() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports no connection, which sends the launch
        // to the error alert.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        run.create();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(run.activity.getString(R.string.networkerror), shadowOf(dialog).getMessage().toString());
        // The first dialog shown is the progress one; it must be closed once the alert is up.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing()); // the progress dialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("android.settings.SETTINGS", shadowOf(run.activity).getNextStartedActivity().getAction());
    }
}
