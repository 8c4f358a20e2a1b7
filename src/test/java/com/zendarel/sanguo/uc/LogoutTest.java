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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralronia.core.GameState;
import ralronia.core.GameView;
import standin.server.PacketWriter;
import standin.server.World;
import view.LoginPanel;
import view.ResumeButtonClickListener;
import view.ServerSelectPanel;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public final GameRun run = new GameRun();

    @Before
    public void start() throws Exception {
        World world = run.server.world;
        world.addRole(world.sdkAccount, 1, "Liubei", 12, 5000, 300, 80);
        run.enterCity();
    }

    @Test
    public void sdkLogoutAndTheServersKickLeadBackToTheSignIn() throws Exception {
        // Kept so the later check can tell that a fresh sign-in produced a different, non-empty
        // session.
        String firstSession = GameState.sessionId;
        MainActivity.logout2();
        assertEquals("", GameState.sessionId);
        assertFalse(UCGameSDK.defaultSDK().isFloatButtonShown());

        // The kick arrives as a server push; the client has to surface its text as the kick
        // message, drop the player and return to server selection.
        run.server.push(new PacketWriter(126).writeShort(-3).utf("Signed in elsewhere."));
        assertTrue(GameRun.until(() -> GameState.kickMessage != null && GameState.kickMessage.contains("Signed in elsewhere."), 15000L));
        assertTrue(GameRun.until(() -> GameState.player == null, 5000L));
        run.waitFor(8, ServerSelectPanel.class);
        assertFalse(GameState.sessionId.length() == 0 || GameState.sessionId.equals(firstSession));
        assertTrue(UCGameSDK.defaultSDK().isFloatButtonShown());
    }

    @Test
    public void thirtyIdleMinutesInTheCityLogOut() throws Exception {
        // Backdates the last key press by 1800001 ms, one millisecond past 30 × 60 × 1000, so the
        // idle check can fire without waiting.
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
        // Returning the same dialog instance would fail this check, and the count of one shows the
        // earlier dialog is gone rather than stacked.
        assertTrue("the back key closes the open dialog and shows one anew", GameRun.until(() -> dialog() != null && dialog() != dialog, 5000L));
        assertEquals(1, GameRun.count(ResumeButtonClickListener.class));
        assertNotNull(GameState.player);
        assertEquals(10, GameView.currentState);

        // Clearing the session first makes the same button take its exit path instead of resuming.
        GameState.clearSession();
        clickable(dialog(), dialog()).performClick();
        assertTrue("with no session and no login view the button exits", run.activity.isFinishing());
    }

    private void back() {
        run.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static ResumeButtonClickListener dialog() {
        return GameRun.overlay(ResumeButtonClickListener.class);
    }

    /** The view in group whose click listener is listener. */
    private static View clickable(View view, View.OnClickListener listener) {
        // Depth-first search that compares the shadow's listener by identity. The dialog passes
        // itself as both root and listener, so the result is the dialog or a child that has it
        // registered, or null when nothing matches.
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
