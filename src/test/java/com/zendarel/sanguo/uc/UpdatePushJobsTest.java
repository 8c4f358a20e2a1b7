/*
 * Robolectric tests that run the app against local test servers. The update tests offer a newer
 * version and find the update dialog's download button. They then check the progress text, the
 * install intent and the saved apk, or else the refusal for lack of space and the failure for a
 * missing file. The push test goes from a boot broadcast through the alarm it schedules to a
 * started PushService, and checks which queued messages become notifications. tearDown puts back
 * the static state these tests change (push config, last push time, GameView fields, default time
 * zone), so no test sees another's settings.
 */
package com.zendarel.sanguo.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import ralronia.core.AppConfig;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.PushConfig;
import standin.server.DownloadServer;
import standin.server.PushServer;
import standin.server.World;

/** The version update and the push notifications. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePushJobsTest {
    /**
     * 65537; with this offered, the first test expects the prompt to mention version 1.1, and the
     * served apk sits under the 1.1/ path.
     */
    static final int NEW_VERSION = 1 << 16 | 1;

    @Rule
    public final GameRun run = new GameRun();
    PushServer push;
    ServiceController<PushService> service;
    /**
     * Taken before any test changes the default zone (the push test does), so tearDown can restore
     * it.
     */
    final TimeZone zone = TimeZone.getDefault();
    DownloadServer downloads;
    byte[] apk;
    String apkPath;

    @Before
    public void setUp() throws Exception {
        downloads = new DownloadServer().start();
        // 204800 bytes, which the progress check expects to see as 200KB; the varying byte pattern
        // lets assertArrayEquals catch a truncated, shifted or repeated download.
        apk = new byte[200 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + i / 7);
        }
        // The first test checks that the client asks for exactly /download/ followed by this path,
        // so it must match what the client builds from the offered version and the channel id.
        apkPath = "1.1/1_1_" + AppConfig.channelId + ".apk";
        downloads.put(apkPath, apk);
    }

    @After
    public void tearDown() throws Exception {
        // Only the push test builds the service; destroying it here ends it before the next test.
        if (service != null) {
            service.destroy();
        }
        if (push != null) {
            push.stop();
        }
        TimeZone.setDefault(zone);
        // Resets the statics the push and update tests change back to these values, because static
        // fields outlive each test in the same JVM.
        PushConfig.port = 10168;
        PushConfig.maxMessageId = 0;
        PushService.lastPushTime = 0L;
        downloads.stop();
        GameView.newApkVersion = -1;
        GameView.apkPending = 0;
        GameView.resPending = 0;
    }

    @Test
    public void updateIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Enough free blocks for the 200 KB file; the refusal test uses 10 blocks and expects the
        // download to be refused.
        freeSpace(100000);
        View download = offeredDownload();
        assertTrue(GameRun.text(MainActivity.gameView.memoryCleanDialog),
                GameRun.text(MainActivity.gameView.memoryCleanDialog).contains("version 1.1"));
        final View dialog = MainActivity.gameView.memoryCleanDialog;
        download.performClick();

        // One-element arrays, because the lambda below may only capture effectively final locals;
        // it writes its findings into them.
        final Intent[] started = new Intent[1];
        final boolean[] progressShown = new boolean[1];
        assertTrue("no install intent; requests " + downloads.log, GameRun.until(() -> {
            // Any positive count such as "57 / 200KB" counts; with |= a single sighting while
            // polling is kept even after the dialog moves past that text.
            progressShown[0] |= GameRun.text(dialog).matches("(?s).*[1-9][0-9]* / 200KB.*");
            // getNextStartedActivity removes the intent it returns, so the first one found is kept
            // rather than asked for again.
            if (started[0] == null) started[0] = shadowOf(app).getNextStartedActivity();
            return started[0] != null;
        }, 20000L));
        assertTrue("no progress shown: " + GameRun.text(dialog), progressShown[0]);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        // The install intent must point at client.apk in the app's files directory, and that file
        // must hold exactly the served bytes.
        File file = new File(app.getFilesDir(), "client.apk");
        assertEquals(file.getAbsolutePath(), started[0].getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(downloads.log.contains("GET /download/" + apkPath));
    }

    @Test
    public void downloadIsRefusedWithoutSpaceAndFailsForAMissingFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        freeSpace(10);
        View download = offeredDownload();
        download.performClick();
        // With too little space the click must show the message, leave the button usable for a
        // retry and send no GET for the apk.
        assertTrue("no space message: " + GameView.lastMessage, GameRun.shows("Not enough free space"));
        assertTrue(download.isEnabled());
        assertTrue(downloads.log.toString(), !downloads.log.contains("GET /download/" + apkPath));

        // Now there is space, but the server no longer has the file: the failure must show, no
        // installer may start and no partial client.apk may stay behind.
        freeSpace(100000);
        downloads.remove(apkPath);
        download.performClick();
        assertTrue("no failure shown; requests " + downloads.log,
                GameRun.until(() -> GameRun.text(MainActivity.container).contains("The download failed."), 10000L));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!new File(app.getFilesDir(), "client.apk").exists());
    }

    @Test
    public void pushMessagesNewerThanTheLastOneShowAsNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        World world = run.server.world;
        world.addRole(world.sdkAccount, 1, "Caocao", 12, 1000, 100, 80);
        run.enterCity();
        assertEquals("127.0.0.1", PushConfig.host);

        // Of these five messages only ids 7 and 8 may show: id 6 belongs to another account or
        // another server, and id 4 is not above maxMessageId 5.
        push = new PushServer(world).start();
        push.add("uc20002", 1, 6, "Mail", "Sanguo", "Another account's mail");
        push.add(world.sdkAccount, 2, 6, "Mail", "Sanguo", "Another server's mail");
        push.add(world.sdkAccount, 1, 4, "Old news", "Sanguo", "Seen already");
        push.add(world.sdkAccount, 1, 7, "Event", "Sanguo", "The raid opens at 20:00");
        push.add(world.sdkAccount, 1, 8, "Gift", "Sanguo", "Sign in for a free chest");
        PushConfig.port = push.port();
        PushConfig.maxMessageId = 5;
        // the loop asks only between 10:00 and 01:00 local time: a zone where it is 15:00 now
        int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        // Example: at 20:00 UTC the offset is (15 - 20 + 24) % 24 = 19, and 19 is above the
        // largest GMT+ offset of 14, so the zone is GMT-5, where it is 15:00; at 03:00 UTC it is
        // 12, giving GMT+12.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 14 ? "-" + (24 - offset) : "+" + offset)));
        // the last push was ten minutes ago
        PushService.lastPushTime = System.currentTimeMillis() - 600001L;

        // The broadcast is delivered only when the main looper idles; the receiver's alarm is then
        // fired by hand, and idling again runs what it starts.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        // Other services may have been started first, so the queue is read until an intent for
        // PushService turns up.
        while (start != null && !PushService.class.getName().equals(start.getComponent() == null ? null : start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertTrue("the alarm started no PushService", start != null);
        // Robolectric only records startService calls, so the service is built and started here
        // from the captured intent.
        service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue("notifications: " + notifications.size() + "; queries " + push.log,
                GameRun.until(() -> notifications.size() == 2, 15000L));
        // Notification ids are the message ids, which is why 7 and 8 are looked up directly.
        assertEquals("The raid opens at 20:00", shadowOf(notifications.getNotification(7)).getContentText().toString());
        assertEquals("Sign in for a free chest", shadowOf(notifications.getNotification(8)).getContentText().toString());
        Intent open = shadowOf(notifications.getNotification(7).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The first query must carry the session, server 1 and the stored maximum 5 as m.
        assertTrue(push.log.toString(), push.log.get(0).contains("m=5") && push.log.get(0).startsWith("a=" + GameState.sessionId + "&s=1&"));
        // The largest message id shown becomes the new maximum, both in memory and in the shared
        // preferences.
        assertEquals(8, PushConfig.maxMessageId);
        assertEquals(8, app.getSharedPreferences(PushConfig.PREFS, Context.MODE_PRIVATE).getInt("maxMessageId", 0));
    }

    private static void freeSpace(int blocks) {
        // The same count is given as total, free and available blocks of the files directory.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), blocks, blocks, blocks);
    }

    /** Launches the game with a newer version offered and waits for the update prompt; returns its download button. */
    private View offeredDownload() throws Exception {
        run.server.world.apkVersion = NEW_VERSION;
        run.server.world.downloadUrl = downloads.url();
        run.launch();
        final View[] button = new View[1];
        assertTrue("no download offered in state " + GameView.currentState + "; requests " + downloads.log,
                GameRun.until(() -> {
                    // The button is recognised by the simple class name of its click listener,
                    // searched for only once the game is in state 4.
                    button[0] = GameView.currentState == 4 ? find(MainActivity.gameView.memoryCleanDialog, "CleanClickListener") : null;
                    return button[0] != null;
                }, 20000L));
        return button[0];
    }

    /**
     * Depth-first search in child order that returns the first view whose listener class has that
     * simple name; a null view or no match gives null.
     */
    private static View find(View view, String listener) {
        if (view == null) return null;
        View.OnClickListener l = shadowOf(view).getOnClickListener();
        if (l != null && l.getClass().getSimpleName().equals(listener)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), listener);
                if (found != null) return found;
            }
        }
        return null;
    }
}
