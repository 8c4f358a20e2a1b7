package com.zendarel.sanguo.uc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.PushConfig;
import standin.server.DownloadServer;
import standin.server.GameServer;
import standin.server.PushServer;
import view.HeroCardView;
import view.NameGenPanel;
import view.ServerSelectPanel;

/**
 * The start: Robolectric does the host's part. It starts the stand-in servers on 127.0.0.1 and
 * points the client's settings at them, builds MainActivity (create, start, resume), hands
 * GameView its surface as Android would, lets the game loop and the main looper run, and prints
 * every second what the screen shows. Given a role name, it chooses the first server and creates
 * or picks that role as a new user would. Not part of the default test run:
 * mvn -B test -Dtest=Launcher -Dlauncher.seconds=60 -Dlauncher.role=Caocao
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        long seconds = Long.getLong("launcher.seconds", 30L);
        String role = System.getProperty("launcher.role", "");
        GameServer server = new GameServer().start();
        DownloadServer downloads = new DownloadServer().start();
        PushServer push = new PushServer(server.world).start();
        GameState.serverUrl = server.url();
        server.world.downloadUrl = downloads.url();
        PushConfig.port = push.port();

        Robolectric.buildActivity(MainActivity.class).setup();
        GameView view = MainActivity.gameView;
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, MainActivity.screenWidth, MainActivity.screenHeight);
        long end = System.currentTimeMillis() + seconds * 1000L;
        long nextPrint = 0;
        String lastMessage = null;
        View answered = null;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            View page = view.currentPage();
            if (role.length() > 0 && page != null && page != answered && page.isShown()) {
                answered = act(page, role) ? page : null;
            }
            if (System.currentTimeMillis() >= nextPrint) {
                nextPrint = System.currentTimeMillis() + 1000L;
                StringBuilder line = new StringBuilder();
                line.append("state ").append(GameView.currentState);
                line.append(" | page ").append(name(page));
                line.append(" | on top ").append(name(topView()));
                if (GameState.player != null) {
                    line.append(" | ").append(GameState.player.name).append(" level ").append(GameState.player.getStat((byte) 10));
                }
                if (GameView.lastMessage != null && !GameView.lastMessage.equals(lastMessage)) {
                    lastMessage = GameView.lastMessage;
                    line.append(" | message ").append(lastMessage);
                }
                System.out.println(line);
            }
            Thread.sleep(20L);
        }
        view.surfaceDestroyed(view.getHolder());
        server.stop();
        downloads.stop();
        push.stop();
    }

    /** What a user who wants the given role does on the start screens; true once done. */
    private static boolean act(View page, String role) {
        if (page instanceof ServerSelectPanel) {
            ((ServerSelectPanel) page).selectItem(0);
            return click(page.findViewById(800003));
        }
        if (page instanceof NameGenPanel) {
            EditText name = (EditText) page.findViewById(800001);
            name.setText(role);
            return click(page.findViewById(800003));
        }
        if (page instanceof HeroCardView) {
            View entry = find(page, role);
            return entry != null && click(entry) && click(page.findViewById(800003));
        }
        return true;
    }

    private static boolean click(View view) {
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view != null && view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View topView() {
        if (MainActivity.container == null || MainActivity.container.getChildCount() == 0) {
            return null;
        }
        return MainActivity.container.getChildAt(MainActivity.container.getChildCount() - 1);
    }

    private static String name(Object object) {
        return object == null ? "-" : object.getClass().getSimpleName();
    }
}
