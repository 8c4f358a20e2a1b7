/*
 * Robolectric test of start-up up to the login screen. It builds MainActivity and calls
 * surfaceCreated itself, then waits for state 5. Next it queues a hand-built answer in
 * GameState.responses and waits for state 6 and then for a LoginPanel page. stopLoop calls
 * surfaceDestroyed after each test.
 */
package ralronia.core;

import static org.junit.Assert.assertTrue;

import com.zendarel.sanguo.uc.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import view.LoginPanel;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void stopLoop() {
        if (MainActivity.gameView != null) {
            MainActivity.gameView.surfaceDestroyed(MainActivity.gameView.getHolder());
        }
    }

    @Test
    public void startReachesTheLoginScreenOnceTheVersionAnswerComes() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        GameView view = MainActivity.gameView;
        view.surfaceCreated(view.getHolder());

        waitFor(5, 20000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The answer is a type byte 2, three UTF strings (a user name, an empty one and a resource
        // URL on loopback port 1) and two zero ints.
        out.writeByte(2);
        out.writeUTF("user1");
        out.writeUTF("");
        out.writeUTF("http://127.0.0.1:1/res");
        out.writeInt(0);
        out.writeInt(0);
        // Added under the list's lock, as other code that reads the list may lock it too.
        synchronized (GameState.responses) {
            GameState.responses.add(bytes.toByteArray());
        }
        waitFor(6, 20000);
        long deadline = System.currentTimeMillis() + 10000;
        while (!(view.currentPage() instanceof LoginPanel) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(view.currentPage() instanceof LoginPanel);
    }

    /**
     * Polls every 20 ms, running queued main-looper work each time, until the state is reached or
     * the time is up; the assert then reports the state actually reached.
     */
    private static void waitFor(int state, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (GameView.currentState != state && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("state " + GameView.currentState + " instead of " + state, GameView.currentState == state);
    }
}
