package com.zendarel.sanguo.uc;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ralronia.core.GameView;

/**
 * The start: Robolectric does the host's part. It builds MainActivity (create, start, resume),
 * hands GameView its surface as Android would, lets the game loop and the main looper run, and
 * prints every second what the screen shows. Not part of the default test run:
 * mvn -B test -Dtest=Launcher -Dlauncher.seconds=60
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        long seconds = Long.getLong("launcher.seconds", 30L);
        Robolectric.buildActivity(MainActivity.class).setup();
        GameView view = MainActivity.gameView;
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, MainActivity.screenWidth, MainActivity.screenHeight);
        long end = System.currentTimeMillis() + seconds * 1000L;
        long nextPrint = 0;
        String lastMessage = null;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() >= nextPrint) {
                nextPrint = System.currentTimeMillis() + 1000L;
                StringBuilder line = new StringBuilder();
                line.append("state ").append(GameView.currentState);
                line.append(" | page ").append(name(view.currentPage()));
                line.append(" | on top ").append(name(topView()));
                if (GameView.lastMessage != null && !GameView.lastMessage.equals(lastMessage)) {
                    lastMessage = GameView.lastMessage;
                    line.append(" | message ").append(lastMessage);
                }
                System.out.println(line);
            }
            Thread.sleep(20L);
        }
        view.surfaceDestroyed(view.getHolder());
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
