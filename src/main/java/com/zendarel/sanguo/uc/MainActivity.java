/*
 * Hosts the game: onCreate builds a fullscreen window, places the GameView in a shared
 * FrameLayout, starts the push service and its alarm, checks CPU speed and free storage, and
 * starts the UC game SDK once a network connection is confirmed. Most public methods are entry
 * points for other game code and post a Runnable to the UI thread, so SDK and view work runs there
 * in call order. The static fields expose the container, current panel, screen size and this
 * instance to other classes, and are usable only after onCreate has run. Key and touch events are
 * handled here first and then passed to the GameView.
 */
package com.zendarel.sanguo.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.xrzgame.sdk.tongji.XrzgameTongji;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import ralronia.core.Analytics;
import ralronia.core.AppConfig;
import ralronia.core.GameConfig;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.resource.ResourceLoader;
import ralronia.storage.FileStore;

import view.DialogPanel;
import view.LoadingPanel;
import view.BasePanel;
import view.GameOverlay;
import view.ResumeButtonClickListener;

public class MainActivity extends Activity {
    public static String logTag = "MMO_MIGU";
    /**
     * Set to false in onPause and back to true in onResume.
     */
    public static boolean gameActive = true;
    /**
     * Assigned in onCreate; setCurrentPanel and closeTopPanels dereference it, so they must not
     * run before onCreate.
     */
    public static FrameLayout container = null;
    public static FrameLayout.LayoutParams containerParams = null;
    public static Resources resources = null;
    public static BasePanel currentPanel = null;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static MainActivity instance = null;
    public static GameView gameView = null;
    /**
     * Set in onCreate when the first core's maximum frequency is known and below 750000 kHz.
     */
    public static boolean lowCpu = false;
    /**
     * Cleared in onStop when the process is no longer foreground; nothing in this class sets it
     * back to true.
     */
    public static boolean appInForeground = true;
    /**
     * True from a beginReward call until the next endReward call.
     */
    public static boolean pendingFlag = false;
    public static boolean autoLogin = true;
    public static boolean debugMode = false;
    public static long lastEventTime = -1L;
    public static android.app.Dialog overlay = null;
    XrzgameTongji statsTracker = null;
    public ResourceLoader resourceLoader = null;
    private boolean restartFlag = false;
    private BroadcastReceiver screenReceiver = new ScreenReceiver(this);
    private BroadcastReceiver pushBroadcastReceiver = null;

    /**
     * The same listener is passed to every pay call.
     */
    private UCCallbackListener paymentCallback = new NoopCallbackListener(
            this);

    /**
     * Swaps the panel shown in the container; the GameView added in onCreate stays at index 0
     * because a panel is only ever inserted at index 1 or higher or appended.
     */
    public static void setCurrentPanel(final BasePanel panel) {
        int childCount = container.getChildCount();
        // The child count is taken before removal, so with only the GameView present (count 1) no
        // removal is attempted.
        if (childCount > 1) {
            container.removeView(currentPanel);
        }
        LoadingPanel loadingPanel = GameView.loadingPanel;
        currentPanel = panel;
        // A null panel only clears currentPanel, leaving the container without a panel.
        if (currentPanel != null) {
            // Inserting at childCount - 2 keeps the new panel under the topmost child: with 4
            // children, one is removed, leaving 3, and insertion at index 2 puts the panel just
            // below the last one.
            if (loadingPanel != null && childCount > 2) {
                container.addView(currentPanel, childCount - 2, containerParams);
            } else {
                container.addView(currentPanel, containerParams);
            }
            // MODE_MULTI is true only for panels of type 1 and false for every other type.
            if (currentPanel.type != 1) {
                GameView.MODE_MULTI = false;
            } else {
                GameView.MODE_MULTI = true;
            }
        }
    }

    public static void logout2() {
        try {
            UCGameSDK.defaultSDK().logout();
        } catch (UCCallbackListenerNullException e1) {}
    }

    /**
     * Releases game state, waits 500 ms, sets the GameView's next action to 99 and finishes the
     * activity; killing the process afterwards also discards all static state in this class.
     */
    public static void exitGame() {
        GameState.release();
        GameView.sleep(500L);
        gameView.nextAction = 99;
        instance.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Shows a non-cancelable progress dialog, then either replaces it with a network-error alert
     * (open settings or exit) or registers the logout listener and starts SDK initialization,
     * handing the dialog to DismissDialogCallback.
     */
    final void initSdkAndCheckNetwork() {
        final ProgressDialog initDialog = ProgressDialog.show(MainActivity.this, "", Strings.getString(R.string.progress_init), true);
        initDialog.setCancelable(false);

        ConnectivityManager connectivityManager = 
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        boolean networkOk = false;
        // A null NetworkInfo means no active network; only the CONNECTED state counts, so a
        // connecting network is treated as offline.
        if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
            networkOk = true;
        }
        if (!networkOk) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            // The progress dialog is closed here because SDK initialization will not run on this
            // path.
            initDialog.dismiss();
            dialogBuilder.setMessage(Strings.getString(R.string.networkerror));
            OpenSettingsClickListener openSettingsListener = 
                    new OpenSettingsClickListener(this);
            dialogBuilder.setPositiveButton(Strings.getString(R.string.setting_net), openSettingsListener);
            ExitOnClickListener confirmListener = 
                    new ExitOnClickListener(this);
            dialogBuilder.setNegativeButton(Strings.getString(R.string.exit), confirmListener);
            dialogBuilder.show();
        } else {
            try {
                GameSdkCallback callback = 
                        new GameSdkCallback(this);
                UCGameSDK.defaultSDK().setLogoutNotifyListener(callback);
            } catch (UCCallbackListenerNullException e1) {}

            try {
                GameParamInfo paramInfo = new GameParamInfo();
                // These fixed ids identify the game to the SDK; the same server id 3241 is sent
                // with every payment in pay.
                paramInfo.setCpId(31935);
                paramInfo.setGameId(539669);
                paramInfo.setServerId(3241);
                paramInfo.setFeatureSwitch(new FeatureSwitch(true, false));

                UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);  
                UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
                UCGameSDK.defaultSDK().initSDK(this, UCLogLevel.DEBUG,
                        false, paramInfo,
                        new DismissDialogCallback(this, initDialog));
            } catch (UCCallbackListenerNullException e) {
                // A null-listener exception ends the method; any other exception is swallowed, so
                // onCreate carries on either way.
                return;
            } catch (Exception localException) {
            }
        }
    }

    public final void refreshUi() {
        runOnUiThread(new SubmitRoleDataRunnable(this));
    }

    /**
     * Builds a UC payment for the given order and sends it on the calling thread; startPay is the
     * variant that posts this to the UI thread.
     */
    public final void pay(String orderId) {
        PaymentInfo paymentInfo = new PaymentInfo();
        String serverStr = orderId;
        // The custom info joins the order id and GameState.gameExtra with a bar, e.g. order "A1"
        // and extra "7" give "A1|7".
        serverStr = serverStr + "|" + GameState.gameExtra;
        paymentInfo.setCustomInfo(serverStr);
        paymentInfo.setServerId(3241);
        // With no player loaded, role id and grade are sent as "0" and the name as an empty
        // string.
        paymentInfo.setRoleId(String.valueOf(GameState.player == null ? 0 : GameState.player.id));
        paymentInfo.setRoleName(GameState.player == null ? "" : GameState.player.name);
        paymentInfo.setGrade(String.valueOf( GameState.player != null ? GameState.player.getStat((byte) 10) : 0));
        paymentInfo.setNotifyUrl("http://m.game.example/un/server/chnorder/8");
        float amount = GameState.payAmount;
        // Only the value -1 is replaced, by 30; any other amount, including 0, is passed on
        // unchanged.
        if (GameState.payAmount == -1) {
            amount = 30;
        }
        paymentInfo.setAmount(amount);
        try {
            UCGameSDK.defaultSDK().pay(this, paymentInfo, paymentCallback);
        } catch (UCCallbackListenerNullException e1) {}
    }

    public final void startPay(String orderId) {
        runOnUiThread(new PayRunnable(this, orderId));
    }

    public final void postMessage(final String dataUrl, final String mode) {
        runOnUiThread(new SendPayRunnable(this, dataUrl, mode));
    }

    // Reads the maximum CPU frequency (kHz) of the first core; 0 if it cannot be parsed.
    private static int readCpuMaxFreq() {
        InputStream processIn = null;
        String data = "";
        try {
            // The frequency is read by running cat on the sysfs file as a child process and
            // collecting its standard output.
            ProcessBuilder pb = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            Process process = pb.start();
            processIn = process.getInputStream();
            byte[] buffer = new byte[24];
            data = "";
            // Reads in 24-byte chunks until end of stream, appending each chunk to data.
            while (processIn.read(buffer) != -1) {
                data += new String(buffer);
            }
        } catch (IOException ex) {
        } finally {
            try {
                if (processIn != null) {
                    processIn.close();
                }
            } catch (IOException e1) {}
        }

        return TextUtil.parseIntOrDefault(data, 0);
    }

    public final void showLoginView() {
        runOnUiThread(new MainTaskRunnable(this));
    }

    /**
     * Both runnables go through runOnUiThread, so the login view is shown before SendI1Runnable
     * runs.
     */
    public final void startAutoLogin() {
        showLoginView();
        runOnUiThread(new SendI1Runnable(this));
    }

    public final void finishAutoLogin() {
        // Records the time as a user interaction, the same way onTouchEvent does.
        GameView.lastPressTime = System.currentTimeMillis();
        runOnUiThread(new SendI2Runnable(this));
    }

    public final void onServerSelect() {
        runOnUiThread(new SendS1Runnable(this));
    }

    public final void onPanelShown() {
        runOnUiThread(new SendS2Runnable(this));
    }

    public final void beginReward() {
        // The flag is set on the calling thread before the runnable is posted, so it is already
        // true when SendD1Runnable runs.
        pendingFlag = true;
        runOnUiThread(new SendD1Runnable(this));
    }

    public final void endReward() {
        pendingFlag = false;
        runOnUiThread(new SendD2Runnable(this));
    }

    public final void createFloatButton() {
        runOnUiThread(new CreateFloatButtonRunnable(this));
    }

    public final void destroyFloatButton() {
        runOnUiThread(new DestroyFloatButtonRunnable(this));
    }

    /**
     * Starts the SDK login on the calling thread; a null-listener exception is swallowed and
     * nothing else happens.
     */
    public final void login2() {
        try {
            LoginSuccessCallback callback = 
                    new LoginSuccessCallback(this);
            UCGameSDK.defaultSDK().login(this, callback);
        } catch (UCCallbackListenerNullException e1) {}
    }

    public final void showStartPanel() {
        runOnUiThread(new ShowStartPanelRunnable(this));
    }

    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public final void showHelp() {
        runOnUiThread(new ShowHelpRunnable(this));
    }

    public final void showNotice() {
        runOnUiThread(new ShowNoticeRunnable(this));
    }

    public final void showRecharge() {
        runOnUiThread(new ShowRechargeRunnable(this));
    }

    public final void showRank() {
        runOnUiThread(new ShowRankRunnable(this));
    }

    public final void showShop() {
        runOnUiThread(new ShowShopRunnable(this));
    }

    public final void showMail() {
        runOnUiThread(new ShowMailRunnable(this));
    }

    public final void showFriends() {
        runOnUiThread(new SendLoginRunnable(this));
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Setup order matters: the system properties come before any networking, instance is set early
     * so static helpers can reach the activity, and window features are requested before
     * setContentView.
     */
    public void onCreate(Bundle data) {
        // Makes Java networking prefer IPv4; set before anything in this process opens a
        // connection.
        System.setProperty("java.net.preferIPv4Stack", "true");
        System.setProperty("java.net.preferIPv6Addresses", "false");
        super.onCreate(data);
        instance = this;
        // The screen on/off receiver is unregistered in onDestroy.
        IntentFilter screenFilter = new IntentFilter(
                Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);

        // requestWindowFeature must be called before setContentView at the end of this setup, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The size is read once here, in the orientation current at launch, and is not updated
        // later.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        resources = getResources();

        resourceLoader = new ResourceLoader(getApplicationContext());
        // Starts PushService by action, restricted to this package; keepAlive stays true until
        // onDestroy or until PushService.onStart finds the game is not on top.
        Intent pushServiceIntent = new Intent(
                "com.zendarel.sanguo.uc.PushService");
        pushServiceIntent.setPackage(getPackageName());
        startService(pushServiceIntent);
        PushService.keepAlive = true;
        // TIME_TICK arrives every minute and only reaches receivers registered at runtime;
        // PushBroadcast.onReceive acts only on boot and its alarm action, so the tick itself
        // triggers nothing there.
        IntentFilter pushBroadcastFilter = new IntentFilter("android.intent.action.TIME_TICK");
        pushBroadcastReceiver = new PushBroadcast();
        registerReceiver(pushBroadcastReceiver, pushBroadcastFilter);
        // Sets the repeating alarm that later restarts PushService.
        PushBroadcast.scheduleAlarm(this);
        setContentView(R.layout.main);
        gameView = new GameView(getApplicationContext(), 2);
        container = (FrameLayout) findViewById(R.id.secondaryContainer);
        containerParams = new FrameLayout.LayoutParams(-1, -1);
        // GameView is added first, so it sits at index 0 beneath every panel.
        container.addView(gameView, containerParams);
        int cpuFreq = readCpuMaxFreq();
        Log.d("MMO_MIGU", "xxxxxxxxxxxxxxxxxxxxxxx cpu=" + cpuFreq);
        // A result of 0 means the frequency could not be read and does not mark the device as
        // slow; e.g. 600000 sets lowCpu, 1200000 does not.
        if (cpuFreq > 0 && cpuFreq < 750000) {
            lowCpu = true;
        }
        // Converts bytes to whole megabytes, e.g. 52428800 bytes gives 50, then compares them with
        // the configured minimum.
        long freeMb = FileStore.freeBytes() / (1024L * 1024L);
        if ((int) freeMb < AppConfig.minMemoryMb) {
            AppConfig.memoryOk = false;
        }
        initSdkAndCheckNetwork();
        statsTracker = new XrzgameTongji(this);
        statsTracker.sendStart(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        // Checked for null because the receiver is only created in onCreate.
        if (pushBroadcastReceiver != null) {
            unregisterReceiver(pushBroadcastReceiver);
        }
        PushService.keepAlive = false;
    }

    /**
     * Handles keys before the GameView sees them and always returns true, so the system's default
     * handling, including volume change and back-to-finish, never runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Without a GameView every key is treated like back and closes the top panels.
        if (gameView == null) {
            closeTopPanels();
        } else {
            switch (keyCode) {
                // Focus and camera keys are consumed and not forwarded to the GameView.
                case KeyEvent.KEYCODE_FOCUS /*80*/:
                    return true;
                case KeyEvent.KEYCODE_VOLUME_UP /*24*/:
                    // Sound settings are updated only when sound keys are enabled or locked; in
                    // every case the key is still forwarded below.
                    if (GameConfig.soundKeysEnabled
                            || GameConfig.soundKeysLocked) {
                        Analytics.volumeUp();
                        GameConfig
                                .applySoundKeys();
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN /*25*/:
                    if (GameConfig.soundKeysEnabled
                            || GameConfig.soundKeysLocked) {
                        Analytics.volumeDown();
                        GameConfig
                                .applySoundKeys();
                    }
                    break;
                case KeyEvent.KEYCODE_CAMERA /*27*/:
                    return true;
                case KeyEvent.KEYCODE_BACK /*4*/:
                    DialogPanel dialog = GameView.dialogPanel;
                    if (GameView.dialogPanel != null || dialog != null) {
                        closeTopPanels();
                        break;
                    }
                    closeTopPanels();
                    break;
            }
            // Every key that reaches this line, back included, is passed on to the GameView after
            // the handling above.
            gameView.onKeyDown(keyCode, keyEvent);
        }
        return true;
    }

    /**
     * Walks the container from top to bottom removing panels of type 20010 or 20044; counting down
     * keeps the remaining indices valid after each removeView.
     */
    private static void closeTopPanels() {
        int closedCount = 0;
        int i = container.getChildCount() - 1;
        for (; i >= 0; i--) {
            View childView = container.getChildAt(i);
            if (childView != null) {
                if ((childView instanceof BasePanel)
                        && (((BasePanel)childView).type == 20010
                        || ((BasePanel)childView).type == 20044)) {
                    container.removeView(childView);
                    if (childView instanceof GameOverlay) {
                        closedCount = 1;
                    }
                }
            }
        }
        // The exit flow runs unless a removed panel was a GameOverlay, so removing only a plain
        // panel of those types still leads here.
        if (closedCount != 1) {
            Analytics.logEvent(8, 0);
            // A null channel id takes the in-game dialog path; only channel "8881" opens the SDK
            // exit dialog with ExitCallback.
            if (AppConfig.channelId == null
                    || !AppConfig.channelId
                    .equals("8881")) {
                // Shows the resume dialog when none is open, otherwise shows the notice instead.
                if (GameView.dialogPanel == null) {
                    GameView.showDialogView(new ResumeButtonClickListener(
                            instance.getApplicationContext(),
                            Strings.getString(R.string.resume)));
                } else {
                    GameView.showNotice();
                }
            } else {
                MainActivity activity = instance;
                UCGameSDK.defaultSDK().exitSDK(
                        activity,
                        new ExitCallback(
                                activity));
            }
        }
    }

    /**
     * Work is done only when a GameView exists; any exception from flushing is swallowed so
     * onPause still completes.
     */
    protected void onPause() {
        super.onPause();
        if (gameView != null) {
            try {
                gameActive = false;

                if (Analytics.tracker != null) {
                    Analytics.tracker.flush();
                }
            } catch (Exception e) {}
        }
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
        gameActive = true;
        // A new session starts only after at least one has been counted and a tracker exists; the
        // tracker is flushed first.
        if (Analytics.sessionStarts > 0
                && Analytics.tracker != null) {
            Analytics.tracker.flush();
            Analytics.startSession();
        }
    }

    // Marks the app as leaving the foreground when its process is no longer in the foreground.
    protected void onStop() {
        super.onStop();
        android.app.ActivityManager activityManager = (android.app.ActivityManager) getApplicationContext()
                .getSystemService("activity");
        String pkgName = getApplicationContext().getPackageName();
        boolean foreground = false;
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = activityManager
                .getRunningAppProcesses();
        // getRunningAppProcesses can return null, which leaves foreground false and clears
        // appInForeground.
        if (processes != null) {
            Iterator<android.app.ActivityManager.RunningAppProcessInfo> iterator = processes
                    .iterator();
            while (iterator.hasNext()) {
                final android.app.ActivityManager.RunningAppProcessInfo processInfo = iterator
                        .next();
                // Importance 100 is ActivityManager's foreground importance, so only a visible
                // foreground process of this package counts.
                if (processInfo.processName.equals(pkgName)
                        && processInfo.importance == 100) {
                    foreground = true;
                    break;
                }
            }
        }
        if (!foreground) {
            appInForeground = false;
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch refreshes the last-interaction time before the event is forwarded to the
        // GameView.
        GameView.lastPressTime = System.currentTimeMillis();
        if (gameView != null) {
            gameView.onTouchEvent(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }
}
