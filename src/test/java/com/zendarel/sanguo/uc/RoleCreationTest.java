/*
 * Walks one account through role creation with the GameRun rule, whose server log, world and
 * unknown list the asserts read. The name field is tried empty, then taken, then free, and only
 * the free name may reach the city. The new role's prompt, its tutorial bubble and the screen
 * behind the bubble are then followed in turn.
 */
package com.zendarel.sanguo.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralronia.core.GameState;
import ralronia.core.GameView;
import standin.server.World;
import view.ActionMenuView;
import view.BubbleTipView;
import view.NameGenPanel;
import view.NumberTipView;

@RunWith(RobolectricTestRunner.class)
public class RoleCreationTest {
    @Rule
    public final GameRun run = new GameRun();

    @Test
    public void aNewRoleNeedsANameThatIsNeitherEmptyNorTaken() throws Exception {
        run.chooseServer();
        NameGenPanel panel = run.waitFor(16, NameGenPanel.class);
        EditText name = (EditText) panel.findViewById(800001);

        name.setText("");
        GameRun.click(panel, 800003);
        assertTrue(GameRun.shows(run.activity.getString(2131100417)));
        // The empty name must be refused before any request, so the server log may not mention
        // create; the log doubles as the failure message.
        assertFalse(run.server.log.toString(), run.server.log.toString().contains("create"));

        name.setText("Zilong");
        GameRun.click(panel, 800003);
        assertTrue(GameRun.shows("The name Zilong is taken."));
        // After the taken-name reply both buttons must come back enabled and the state stay 16, so
        // the player can retry on the same panel.
        assertTrue(GameRun.until(() -> panel.findViewById(800003).isEnabled() && panel.findViewById(800010).isEnabled(), 5000L));
        assertEquals(16, GameView.currentState);

        name.setText("Caocao");
        GameRun.click(panel, 800003);
        run.waitFor(10, ActionMenuView.class);
        assertEquals("Caocao", GameState.player.name);
        assertEquals(1, GameState.player.getStat((byte) 10));
        // One role for the SDK account means only the free name was created, despite the two
        // earlier tries.
        assertEquals(1, run.server.world.roles(run.server.world.sdkAccount, 1).size());
        assertTrue("unknown requests " + run.server.unknown, run.server.unknown.isEmpty());

        // the new role's level-1 prompt, then its tutorial step: a bubble on the sign-in button
        World world = run.server.world;
        assertTrue(GameRun.until(() -> GameRun.overlay(NumberTipView.class) != null, 10000L));
        String prompt = GameRun.text(GameRun.overlay(NumberTipView.class));
        assertTrue(prompt, prompt.contains(world.promptTitle) && prompt.contains(world.promptText));
        GameRun.overlay(NumberTipView.class).performClick();
        assertTrue(run.server.log.toString(), GameRun.until(() -> GameRun.overlay(BubbleTipView.class) != null, 10000L));
        BubbleTipView step = GameRun.overlay(BubbleTipView.class);
        assertTrue(GameRun.text(step).contains(world.stepText));
        GameRun.listener(step, "InfoClickListener2").performClick();
        assertTrue(GameRun.until(() -> GameRun.shown(20064), 10000L));
    }
}
