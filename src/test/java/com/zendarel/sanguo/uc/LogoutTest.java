package com.zendarel.sanguo.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCGameSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralronia.core.GameState;
import ralronia.core.GameView;
import standin.server.PacketWriter;
import standin.server.World;
import view.ActionMenuView;
import view.LoginPanel;
import view.ResumeButtonClickListener;
import view.ServerSelectPanel;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private GameRun run;

    @Before
    public void start() throws Exception {
        run = new GameRun();
        World world = run.server.world;
        world.addRole(world.sdkAccount, 1, "Liubei", 12, 5000, 300, 80);
        run.launch();
        ServerSelectPanel servers = run.waitFor(8, ServerSelectPanel.class);
        servers.selectItem(0);
        GameRun.click(servers, 800003);
        run.waitFor(10, ActionMenuView.class);
    }

    @After
    public void stop() throws Exception {
        run.stop();
    }

    @Test
    public void sdkLogoutAndTheServersKickLeadBackToTheSignIn() throws Exception {
        String firstSession = GameState.sessionId;
        MainActivity.logout2();
        assertEquals("", GameState.sessionId);
        assertFalse(UCGameSDK.defaultSDK().isFloatButtonShown());

        run.server.push(new PacketWriter(126).writeShort(-3).utf("Signed in elsewhere."));
        assertTrue(GameRun.until(() -> GameState.kickMessage != null && GameState.kickMessage.contains("Signed in elsewhere."), 15000L));
        assertTrue(GameRun.until(() -> GameState.player == null, 5000L));
        run.waitFor(8, ServerSelectPanel.class);
        assertFalse(GameState.sessionId.length() == 0 || GameState.sessionId.equals(firstSession));
        assertTrue(UCGameSDK.defaultSDK().isFloatButtonShown());
    }

    @Test
    public void thirtyIdleMinutesInTheCityLogOut() throws Exception {
        GameView.lastPressTime = System.currentTimeMillis() - 1800001L;
        run.waitFor(6, LoginPanel.class);
        assertEquals(null, GameState.player);
    }

    @Test
    public void theBackKeyOffersToResumeAndResumingResyncs() throws Exception {
        back();
        assertTrue(GameRun.until(() -> dialog() != null, 5000L));
        ResumeButtonClickListener dialog = dialog();
        View resume = clickable(dialog, dialog);
        assertNotNull(resume);
        resume.performClick();
        assertTrue(GameRun.until(() -> run.server.log.contains("sync 32767 1 10"), 10000L));

        back();
        assertTrue("the back key closes the open dialog and shows one anew", GameRun.until(() -> dialog() != null && dialog() != dialog, 5000L));
        assertEquals(1, dialogs());
        assertNotNull(GameState.player);
        assertEquals(10, GameView.currentState);

        GameState.clearSession();
        clickable(dialog(), dialog()).performClick();
        assertTrue("with no session and no login view the button exits", run.activity.isFinishing());
    }

    private void back() {
        run.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static int dialogs() {
        int count = 0;
        for (int i = 0; i < MainActivity.container.getChildCount(); i++) {
            if (MainActivity.container.getChildAt(i) instanceof ResumeButtonClickListener) count++;
        }
        return count;
    }

    private static ResumeButtonClickListener dialog() {
        for (int i = MainActivity.container.getChildCount() - 1; i >= 0; i--) {
            if (MainActivity.container.getChildAt(i) instanceof ResumeButtonClickListener) {
                return (ResumeButtonClickListener) MainActivity.container.getChildAt(i);
            }
        }
        return null;
    }

    /** The view in group whose click listener is listener. */
    private static View clickable(View view, View.OnClickListener listener) {
        if (shadowOf(view).getOnClickListener() == listener) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i), listener);
                if (found != null) return found;
            }
        }
        return null;
    }
}
