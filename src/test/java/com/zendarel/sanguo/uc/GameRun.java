package com.zendarel.sanguo.uc;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCGameSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import ralronia.battle.BattleManager;
import ralronia.core.GameConfig;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.map.CityMap;
import standin.server.GameServer;
import view.ActionMenuView;
import view.BasePanel;
import view.ServerSelectPanel;

/**
 * The start-up steps the tests share: the stand-in game server on 127.0.0.1, the client's
 * settings pointed at it, MainActivity built by Robolectric, GameView given its surface, and
 * waits that run the main looper until the screen shows what a test expects. A test class holds
 * it as its rule ({@code @Rule public final GameRun run = new GameRun();}): the server runs for
 * each test, and the run stops after it.
 */
final class GameRun implements TestRule {
    final GameServer server = new GameServer();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    public Statement apply(final Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                server.start();
                try {
                    test.evaluate();
                } finally {
                    stop();
                }
            }
        };
    }

    /** What a fresh process starts with, for the statics a former test may have changed. */
    static void clean() {
        GameState.release();
        GameState.clearSession();
        GameView.loggedIn = false;
        GameView.needsReload = false;
        GameView.retryLogin = false;
        GameView.selectedServer = -1;
        GameView.pendingIndex = -1;
        GameView.lastPressTime = -1L;
        GameView.lastMessage = "";
        GameView.pendingCommands.clear();
        synchronized (GameView.textQueue) {
            GameView.textQueue.clear();
        }
        MainActivity.autoLogin = true;
        MainActivity.debugMode = false;
        GameConfig.account = "";
        GameConfig.password = "";
        UCGameSDK.defaultSDK().destoryFloatButton(null);
    }

    /** Builds MainActivity (create, start, resume) without handing GameView its surface. */
    GameRun create() {
        clean();
        GameState.serverUrl = server.url();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return this;
    }

    /** Builds MainActivity and starts the game loop, as Android does once the surface exists. */
    GameRun launch() {
        create();
        MainActivity.gameView.surfaceCreated(MainActivity.gameView.getHolder());
        return this;
    }

    /** Launches the game and chooses the first server of the list. */
    void chooseServer() throws InterruptedException {
        launch();
        ServerSelectPanel servers = waitFor(8, ServerSelectPanel.class);
        servers.selectItem(0);
        click(servers, 800003);
    }

    /** Launches the game, chooses the first server and waits for the city with the account's role. */
    ActionMenuView enterCity() throws InterruptedException {
        chooseServer();
        return waitFor(10, ActionMenuView.class);
    }

    /** Runs the main looper until check holds or the deadline passes; true when it holds. */
    static boolean until(BooleanSupplier check, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (check.getAsBoolean()) return true;
            if (System.currentTimeMillis() > deadline) return false;
            Thread.sleep(20L);
        }
    }

    /** Waits for the game state and the panel on top of the game view, and returns that panel. */
    <T> T waitFor(int state, Class<T> panel) throws InterruptedException {
        boolean reached = until(() -> GameView.currentState == state && panel.isInstance(MainActivity.gameView.currentPage()), 20000L);
        assertTrue("expected state " + state + " with " + panel.getSimpleName() + ", got state " + GameView.currentState + " with "
                + MainActivity.gameView.currentPage() + "; server log " + server.log + "; message " + GameView.lastMessage, reached);
        return panel.cast(MainActivity.gameView.currentPage());
    }

    /** Waits until the game shows text as its latest message. */
    static boolean shows(String text) throws InterruptedException {
        return until(() -> GameView.lastMessage != null && GameView.lastMessage.contains(text), 10000L);
    }

    static void click(View panel, int id) {
        View view = panel.findViewById(id);
        assertTrue("no view " + id + " in " + panel, view != null);
        view.performClick();
    }

    /** A tap on the city map at a point of the map's design coordinates (720 high). */
    void tapMap(int mapX, int mapY) throws Exception {
        ActionMenuView menu = MainActivity.gameView.actionMenu;
        assertTrue(until(() -> MainActivity.currentPanel == menu && !GameView.noticeShown, 10000L));
        float scale = ImageRenderer.screenHeight / 720f;
        float x = mapX * scale - BattleManager.scrollX;
        float y = mapY * scale;
        long tapped = CityMap.lastTapTime;
        menu.pressed = false;
        touch(MotionEvent.ACTION_DOWN, x, y, () -> menu.pressed);
        touch(MotionEvent.ACTION_UP, x, y, () -> CityMap.lastTapTime != tapped);
    }

    /** A touch the game loop may miss while it reads the one before: sent again until taken. */
    void touch(int action, float x, float y, BooleanSupplier taken) throws Exception {
        for (int i = 0; i < 5; i++) {
            long now = SystemClock.uptimeMillis();
            activity.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
            if (until(taken, 1500L)) return;
        }
        fail("touch " + action + " at " + x + "," + y + " not taken");
    }

    /** Clicks the n-th view (in layout order) whose click listener is of the named class. */
    static void clickNth(View root, String listener, int n) throws Exception {
        List<View> found = new ArrayList<View>();
        until(() -> {
            found.clear();
            found.addAll(listeners(root, listener));
            return found.size() > n;
        }, 10000L);
        assertTrue("no " + listener + " #" + n + " in " + root + "; message " + GameView.lastMessage, found.size() > n);
        found.get(n).performClick();
    }

    /** The screen of that type is the page on top or an overlay of the container. */
    static boolean shown(int type) {
        BasePanel page = MainActivity.gameView.currentPage();
        if (page != null && page.type == type) return true;
        for (int i = 0; i < MainActivity.container.getChildCount(); i++) {
            View child = MainActivity.container.getChildAt(i);
            if (child instanceof BasePanel && ((BasePanel) child).type == type) return true;
        }
        return false;
    }

    /** How many views of the class the activity's container shows. */
    static int count(Class<?> type) {
        int n = 0;
        for (int i = 0; i < MainActivity.container.getChildCount(); i++) {
            if (type.isInstance(MainActivity.container.getChildAt(i))) n++;
        }
        return n;
    }

    static <T> T overlay(Class<T> type) {
        for (int i = MainActivity.container.getChildCount() - 1; i >= 0; i--) {
            View child = MainActivity.container.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
        }
        return null;
    }

    static View listener(View root, String listener) {
        List<View> views = listeners(root, listener);
        assertTrue("no " + listener + " in " + root, !views.isEmpty());
        return views.get(0);
    }

    /** The views under root whose click listener is of one of the named classes, in layout order. */
    static List<View> listeners(View root, String... names) {
        List<View> found = new ArrayList<View>();
        collect(root, names, found);
        return found;
    }

    private static void collect(View view, String[] names, List<View> found) {
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        if (listener != null) {
            for (String name : names) {
                if (listener.getClass().getSimpleName().equals(name)) found.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), names, found);
            }
        }
    }

    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All text the views under root show. */
    static String text(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            text.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(text(group.getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Stops the game loop and the server and finishes the activity. */
    void stop() throws InterruptedException {
        if (MainActivity.gameView != null) {
            MainActivity.gameView.surfaceDestroyed(MainActivity.gameView.getHolder());
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("RenderThread".equals(thread.getName())) {
                thread.join(2000L);
            }
        }
        GameState.release();
        GameState.serverUrl = "";
        server.stop();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }
}
