/*
 * Covers two ways into the game with the GameRun rule. The first seeds two roles in the server
 * world before launch, then passes the server list and the role cards to the city, checking that
 * the SDK session id reaches game state, config and server, and that the chosen role's stats load
 * and go back to the SDK. The second registers a new account from the login panel and signs in
 * with it as far as the server list.
 */
package com.zendarel.sanguo.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.uc.gamesdk.UCGameSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralronia.core.GameConfig;
import ralronia.core.GameState;
import standin.server.World;
import view.ActionMenuView;
import view.HeroCardView;
import view.LoginPanel;
import view.RegisterPanel;
import view.ServerSelectPanel;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final GameRun run = new GameRun();

    @Test
    public void signInChoosesAServerAndARoleAndEntersTheMainCity() throws Exception {
        World world = run.server.world;
        world.addRole(world.sdkAccount, 1, "Liubei", 12, 5000, 300, 80);
        world.addRole(world.sdkAccount, 1, "Sunce", 9, 2400, 120, 55);
        List<String> submitted = UCGameSDK.defaultSDK().submittedData;
        // The list's size is taken before launch so the later check only looks at entries this run
        // adds.
        int before = submitted.size();
        run.launch();

        ServerSelectPanel servers = run.waitFor(8, ServerSelectPanel.class);
        assertEquals(UCGameSDK.defaultSDK().getSid(), GameState.sessionId);
        assertEquals(GameState.sessionId, GameConfig.sessionId);
        assertTrue("the login request carries the SDK session", run.server.world.sessions.containsKey(GameState.sessionId));
        assertTrue(UCGameSDK.defaultSDK().isFloatButtonShown());
        assertEquals("[S1 Luoyang, S2 Xuchang]", GameState.getServerList().toString());
        servers.selectItem(0);
        GameRun.click(servers, 800003);

        HeroCardView roles = run.waitFor(15, HeroCardView.class);
        // The last card is expected to be Sunce, the second role added above.
        roles.getChildAt(roles.getChildCount() - 1).performClick();
        GameRun.click(roles, 800003);

        run.waitFor(10, ActionMenuView.class);
        assertEquals("Sunce", GameState.player.name);
        // Each stat matches an addRole argument: 9, 2400, 120 and 55 come back from stats 10, 17,
        // 15 and 45.
        assertEquals(9, GameState.player.getStat((byte) 10));
        assertEquals(2400, GameState.player.getStat((byte) 17));
        assertEquals(120, GameState.player.getStat((byte) 15));
        assertEquals(55, GameState.player.getStat((byte) 45));
        assertTrue("the role goes to the SDK", GameRun.until(() -> submitted.size() > before
                && submitted.get(submitted.size() - 1).startsWith("loginGameRole:") && submitted.get(submitted.size() - 1).contains("Sunce"), 10000L));
        assertTrue("unknown requests " + run.server.unknown, run.server.unknown.isEmpty());
    }

    @Test
    public void aNewAccountRegistersFromTheLoginScreenAndSignsInWithIt() throws Exception {
        run.launch();
        MainActivity.autoLogin = false;
        LoginPanel login = run.waitFor(6, LoginPanel.class);
        GameRun.click(login, 800003);
        RegisterPanel register = run.waitFor(38, RegisterPanel.class);
        List<EditText> inputs = new ArrayList<EditText>();
        // EditText children are taken in child order as account, password and repeated password.
        for (int i = 0; i < register.getChildCount(); i++) {
            if (register.getChildAt(i) instanceof EditText) inputs.add((EditText) register.getChildAt(i));
        }
        inputs.get(0).setText("hero2026");
        inputs.get(1).setText("secret77");
        inputs.get(2).setText("secret77");
        GameRun.clickNth(register, "SubmitClickListener", 0);

        login = run.waitFor(6, LoginPanel.class);
        // After registering, the new account must be both in GameConfig and in the server's
        // accounts.
        assertEquals("hero2026", GameConfig.account);
        assertTrue(run.server.world.accounts.containsKey("hero2026"));
        GameRun.click(login, 800002);
        run.waitFor(8, ServerSelectPanel.class);
    }
}
