/*
 * Robolectric tests that drive the client against an in-process server world through the GameRun
 * rule. Each test seeds a role with enterCity, opens a panel by a map tap or a dialog message,
 * clicks listeners found by class name and index, and then waits with GameRun.until until the
 * client state and the server-side role fields agree. Because GameView and DialogPanel settings
 * are static, setUp and tearDown put them back for every test.
 */
package com.zendarel.sanguo.uc;

import static com.zendarel.sanguo.uc.GameRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ralronia.core.GameConfig;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import standin.server.BattleFlow;
import standin.server.World;
import view.ActionMenuView;
import view.ActionPanel;
import view.BetView;
import view.CardListDialog;
import view.DialogPanel;
import view.FormationView2;
import view.GridPanel;
import view.GuidePanel;
import view.MarketPanel;
import view.MessageDialog2;
import view.MessageTextView;
import view.PendingRewards;
import view.ResultView;
import view.TaskPanel;

/** Battle playback, campaign stages and sweep, team dungeon. */
@RunWith(RobolectricTestRunner.class)
public class BattleJobsTest {
    @Rule
    public final GameRun run = new GameRun();
    /**
     * Field initialisers run in declaration order, so the rule's server already exists when this
     * reads it.
     */
    final World world = run.server.world;
    /**
     * Null until enterCity runs; every test calls enterCity before it reads this.
     */
    World.Role role;

    @Before
    public void setUp() throws Exception {
        // The first test expects 4 after a speed tap, so each test has to start from 1.
        GameView.speedScale = 1;
        DialogPanel.defaultMode = 4;
        // Static as well, so a value left by an earlier test could otherwise carry over.
        MarketPanel.lastSendTime = -1L;
    }

    @After
    public void tearDown() throws Exception {
        GameView.speedScale = 1;
        DialogPanel.defaultMode = 4;
    }

    @Test
    public void aStageFightPlaysItsMovesAndEndsOnTheRewardsOrTheDefeatPanel() throws Exception {
        // Level 8, 1000 coins, 40 stamina, stage 3; the numbers below are traced from these.
        enterCity(8, 1000, 40, 3);
        TaskPanel stages = openStages();
        // The second listed stage; the two clicks that follow lead into its fight, as the
        // DialogPanel wait shows.
        GameRun.clickNth(stages, "StageOpenListener", 1);
        GameRun.clickNth(container(BetView.class), "BuyClickListener6", 0);
        GameRun.clickNth(container(GridPanel.class), "UpgradeClickListener", 0);

        // the stage's story lines hold the fight; the sound button moves them on meanwhile
        String[] lines = BattleFlow.of(world).stage(5102).lines;
        // The fight's story shows in a DialogPanel whose messageView is set while a line is up.
        assertTrue(GameRun.until(() -> MainActivity.gameView.currentPage() instanceof DialogPanel && ((DialogPanel) MainActivity.gameView.currentPage()).messageView != null, 20000L));
        DialogPanel dialog = (DialogPanel) MainActivity.gameView.currentPage();
        assertTrue(says(dialog, lines[0]));
        // State 22 holds while the story lines are being shown.
        assertEquals(22, GameView.currentState);
        GameRun.click(dialog, 800005);
        assertTrue(says(dialog, lines[1]));
        GameRun.click(dialog, 800005);
        // After the last line the message view is gone, and the clicks did not turn the sound on.
        assertTrue(dialog.messageView == null);
        assertFalse(GameConfig.soundOn);
        // Any of states 24, 25 or 26 counts as the fight having moved past its story.
        assertTrue(GameRun.until(() -> MainActivity.gameView.currentPage() instanceof DialogPanel
                && (GameView.currentState == 24 || GameView.currentState == 25 || GameView.currentState == 26), 20000L));
        List<String> drawn = new ArrayList<String>();
        // An 8×8 bitmap is enough, because only the drawText strings are recorded.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        // Each poll redraws the battle screen, because it may still be null or still drawing fewer
        // than three texts.
        assertTrue(GameRun.until(() -> {
            drawn.clear();
            if (GameView.battleScreen != null) GameView.battleScreen.draw(canvas, new Paint());
            return drawn.size() > 2;
        }, 20000L));
        // The third drawn text must be digits only, a number the battle screen draws.
        assertTrue(drawn.toString(), drawn.get(2).matches("\\d+"));
        // This tap raises the playback speed to 4.
        GameRun.click(MainActivity.gameView.currentPage(), 800004);
        assertEquals(4, GameView.speedScale);
        PendingRewards rewards = run.waitFor(23, PendingRewards.class);
        assertTrue(GameRun.until(() -> text(rewards).contains("+400Gold"), 10000L));
        // Traced: 1000 coins plus the 400 reward gives 1400, and 40 stamina minus 5 gives 35; the
        // stage stays 3.
        assertEquals(1400, role.coins);
        assertEquals(35, role.stamina);
        assertEquals(3, role.stage);
        GameRun.clickNth(rewards, "RewardsConfirmListener", 0);
        TaskPanel again = run.waitFor(10, TaskPanel.class);
        // The client must show the same values, with stat 45 compared against the 35 stamina.
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 45) == 35 && GameState.player.money() == 1400
                && GameState.player.stage == 3, 10000L));

        // Index 2, the third listed stage, still counts as reached for a role at stage 3.
        GameRun.clickNth(again, "StageOpenListener", 2);
        GameRun.clickNth(container(BetView.class), "BuyClickListener6", 0);
        GameRun.clickNth(container(GridPanel.class), "UpgradeClickListener", 0);
        // a stage without lines: the sound button switches the sound
        assertTrue(GameRun.until(() -> MainActivity.gameView.currentPage() instanceof DialogPanel, 20000L));
        GameRun.click(MainActivity.gameView.currentPage(), 800005);
        assertTrue(GameConfig.soundOn);
        GameRun.click(MainActivity.gameView.currentPage(), 800005);
        assertFalse(GameConfig.soundOn);
        ActionPanel defeat = run.waitFor(10, ActionPanel.class);
        assertTrue(text(defeat).contains("Zhang Jiao"));
        // The loss still costs stamina (35 − 5 = 30), and the stage does not move on.
        assertEquals(30, role.stamina);
        assertEquals(3, role.stage);
        // This tap leaves the defeat panel and returns to the stage list.
        GameRun.click(defeat, 800001);
        run.waitFor(10, TaskPanel.class);
    }

    @Test
    public void aStageShowsItsEnemyFormationAndASweepPaysCoinsForItsRewards() throws Exception {
        // A three-second sweep keeps the test short enough for the 15-second wait.
        BattleFlow.of(world).sweepSeconds = new int[] { 3 };
        enterCity(8, 1000, 40, 2);
        TaskPanel stages = openStages();
        String list = text(stages);
        assertTrue(list, list.contains("Yellow Turban camp") && list.contains("Julu pass") && list.contains("Guangzong walls"));
        GameRun.clickNth(stages, "StageOpenListener", 0);
        BetView stage = container(BetView.class);
        assertTrue(text(stage).contains("Iron ore"));
        // One increase sets two rounds; each round costs 100 coins: 1000 → 900 → 800.
        GameRun.clickNth(stage, "IncreaseClickListener", 0);
        GameRun.clickNth(stage, "StartCountdownClickListener", 0);
        assertTrue(GameRun.until(() -> GameState.player.money() == 900 && text(stage).contains("Round 2"), 10000L));
        // While the sweep runs, the start listener is removed, so it cannot be started twice.
        assertTrue(GameRun.listeners(stage, "StartCountdownClickListener").isEmpty());
        assertTrue(GameRun.until(() -> role.coins == 800 && GameState.player.money() == 800, 15000L));
        // Two rounds, two sweep requests for stage 5101 in the server log.
        assertEquals(2, count(run.server.log, "sweep 5101 1"));
        assertEquals(6, itemCount(role, 102));
        GameRun.until(() -> !stage.running, 5000L);
        assertTrue(GameRun.until(() -> !GameRun.listeners(stage, "StartCountdownClickListener").isEmpty(), 5000L));

        // The same listener that opens the fight path also shows the enemy grid overlay.
        GameRun.clickNth(stage, "BuyClickListener6", 0);
        GridPanel enemy = container(GridPanel.class);
        String formation = text(enemy);
        assertTrue(formation, formation.contains("Zhang Bao") && formation.contains("Spearman") && formation.contains("Archer"));
    }

    @Test
    public void refusalsTooLowALevelForTheDungeonTooLittleStaminaOrCoinsForAStage() throws Exception {
        // 150 coins and 3 stamina are too little for a two-round sweep or a fight.
        enterCity(8, 150, 3, 2);
        // Map point of the dungeon building; a level 8 role gets the refusal formatted with 22.
        run.tapMap(670, 250);
        assertTrue(GameRun.shows(Strings.format(2131099921, "22")));
        TaskPanel stages = openStages();
        GameRun.clickNth(stages, "StageOpenListener", 0);
        BetView stage = container(BetView.class);
        GameRun.clickNth(stage, "IncreaseClickListener", 0);
        GameRun.clickNth(stage, "StartCountdownClickListener", 0);
        // Two rounds at 100 coins each need 200; the refusal carries that sum.
        assertTrue(GameRun.shows(Strings.getString(2131099867, "200")));
        GameRun.clickNth(stage, "BuyClickListener6", 0);
        GameRun.clickNth(container(GridPanel.class), "UpgradeClickListener", 0);
        container(MessageDialog2.class);
        // No request reached the server, so coins and stamina stay untouched.
        assertEquals(0, count(run.server.log, "action "));
        assertEquals(150, role.coins);
        assertEquals(3, role.stamina);
    }

    @Test
    public void aTeamRoomSetsItsLineupListsOpensKicksChatsAndStartsItsBattle() throws Exception {
        World.Role other = world.addRole("zhaoyun", 1, "Sunce", 24, 100, 0, 50);
        enterCity(25, 1000, 40, 2);
        BattleFlow.Team team;
        // The world is shared with the server side, so the team is built under its lock.
        synchronized (world) {
            team = BattleFlow.of(world).addTeam(role, 22, 1);
            team.members.add(other);
        }
        GuidePanel dungeons = openDungeons();
        String list = text(dungeons);
        assertTrue(list, list.contains("Tiger Trap Pass (normal)") && list.contains("Tiger Trap Pass (hell)"));
        GameRun.clickNth(dungeons, "DungeonOpenListener", 0);
        CardListDialog first = run.waitFor(10, CardListDialog.class);
        GameRun.click(first, 800000);
        FormationView2 lineup = run.waitFor(10, FormationView2.class);
        GameRun.clickNth(lineup, "HeroCardClickListener", 1);
        GameRun.clickNth(lineup, "SlotClickListener2", 2);
        assertTrue(GameRun.until(() -> role.team[0] != 0 && GameState.playerCard.teamSlots[0] == role.team[0], 10000L));
        // Which of the first two heroes landed in slot 0 is not fixed, so either one is accepted.
        assertTrue(role.team[0] == role.heroes.get(0).id || role.team[0] == role.heroes.get(1).id);
        GameRun.click(lineup, 1000001);
        CardListDialog teams = run.waitFor(10, CardListDialog.class);
        assertTrue(GameRun.until(() -> text(teams).contains("Sunce"), 10000L));
        // The list must show the unit type of the hero that was placed, and not the other one's.
        boolean footman = role.team[0] == role.heroes.get(0).id;
        assertTrue(text(teams), text(teams).contains(footman ? "Footman" : "Archer") && !text(teams).contains(footman ? "Archer" : "Footman"));

        GameRun.clickNth(teams, "OpenItemListener", 0);
        ResultView room = run.waitFor(10, ResultView.class);
        assertTrue(GameRun.until(() -> text(room).contains("Sunce"), 10000L));
        // Kicking the other member leaves only the host.
        GameRun.clickNth(room, "ItemSelectListener3", 0);
        assertTrue(GameRun.until(() -> team.members.size() == 1 && !text(room).contains("Sunce"), 10000L));

        ((EditText) room.findViewById(100024)).setText("Ready");
        GameRun.click(room, 800000);
        // The chat text reaches the server once, logged under code 113.
        assertTrue(GameRun.until(() -> count(run.server.log, "113:Ready") == 1, 10000L));

        GameRun.clickNth(room, "ActionClickListener5", 0);
        GameRun.clickNth(MainActivity.container, "ConfirmActionDialog", 0);
        PendingRewards rewards = run.waitFor(23, PendingRewards.class);
        assertTrue(GameRun.until(() -> text(rewards).contains("+1000"), 15000L));
        // Traced: 1000 coins plus 1000 gives 2000, and 40 stamina minus 10 gives 30.
        assertEquals(2000, role.coins);
        assertEquals(30, role.stamina);
        GameRun.clickNth(rewards, "RewardsConfirmListener", 0);
        run.waitFor(10, GuidePanel.class);
    }

    @Test
    public void teamRefusalsTooLowALevelAndAFullTeamThenCreateARoom() throws Exception {
        World.Role a = world.addRole("zhaoyun", 1, "Sunce", 24, 100, 0, 50);
        World.Role b = world.addRole("zhaoyun", 1, "Sunquan", 23, 100, 0, 50);
        World.Role c = world.addRole("zhaoyun", 1, "Zhouyu", 26, 100, 0, 50);
        // A three-member team, which the join below must find full.
        BattleFlow.Team full = BattleFlow.of(world).addTeam(a, 22, 1);
        full.members.add(b);
        full.members.add(c);
        enterCity(22, 1000, 40, 2);
        GuidePanel dungeons = openDungeons();
        // The second page's first dungeon; a level 22 role gets the refusal formatted with 23.
        GameRun.clickNth(dungeons, "PageNavClickListener", 1);
        GameRun.clickNth(dungeons, "DungeonOpenListener", 0);
        assertTrue(GameRun.shows(Strings.format(2131099921, "23")));

        GameRun.clickNth(dungeons, "PageNavClickListener", 0);
        GameRun.clickNth(dungeons, "DungeonOpenListener", 0);
        CardListDialog teams = run.waitFor(10, CardListDialog.class);
        assertTrue(GameRun.until(() -> text(teams).contains(Strings.get(2131100979) + " Sunce"), 10000L));
        GameRun.clickNth(teams, "OpenItemListener", 0);
        assertTrue(GameRun.shows("The team is full."));
        // The refused join leaves the member count at three.
        assertEquals(3, full.members.size());

        // Creating a room instead makes the player host of a new team with index 22.
        GameRun.clickNth(teams, "OpenUnitListener", 0);
        ResultView room = run.waitFor(10, ResultView.class);
        // The host's room shows exactly one start listener.
        assertTrue(GameRun.until(() -> GameRun.listeners(room, "ActionClickListener5").size() == 1, 10000L));
        BattleFlow.Team mine = BattleFlow.of(world).teamOf(role);
        assertTrue(mine != null && mine.host == role && mine.index == 22);
    }

    private void enterCity(int level, int coins, int stamina, int stage) throws Exception {
        // Created under world.sdkAccount, unlike the extra roles; the stage is set before
        // run.enterCity reads the role.
        role = world.addRole(world.sdkAccount, 1, "Liubei", level, coins, 100, stamina);
        role.stage = stage;
        run.enterCity();
    }

    /** Taps the campaign building (map area 2) of the city map. */
    private TaskPanel openStages() throws Exception {
        // Waits until the city menu is shown before tapping, so the tap hits a loaded map.
        run.waitFor(10, ActionMenuView.class);
        run.tapMap(290, 510);
        return run.waitFor(10, TaskPanel.class);
    }

    /** The team dungeon, as the map's dungeon building (area 3) opens it. */
    private GuidePanel openDungeons() throws Exception {
        run.waitFor(10, ActionMenuView.class);
        // Sends message 20040 straight to the dialog handler instead of tapping the map.
        GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20040));
        return run.waitFor(10, GuidePanel.class);
    }

    /** Waits while the dialog types its line out (a character each MessageTextView.CHAR_TIME). */
    private static boolean says(DialogPanel dialog, String line) throws Exception {
        return GameRun.until(() -> {
            // Advancing the main looper one CHAR_TIME per poll lets the typing runnable reveal the
            // next character.
            ShadowLooper.idleMainLooper(MessageTextView.CHAR_TIME, TimeUnit.MILLISECONDS);
            return line.equals(dialog.messageView.getText().toString());
        }, 10000L);
    }

    /** The overlay of the given class once it is shown above the game view. */
    private static <T extends View> T container(Class<T> type) throws Exception {
        // The result is ignored here, because the assert below reports a missing overlay together
        // with the player's position and the last message.
        GameRun.until(() -> GameRun.overlay(type) != null, 10000L);
        T found = GameRun.overlay(type);
        assertFalse("no " + type.getSimpleName() + " shown over " + MainActivity.gameView.currentPage() + ", player at " + GameState.player.chapter + "/"
                + GameState.player.stage + ", message " + GameView.lastMessage, found == null);
        return found;
    }

    private static int itemCount(World.Role role, int id) {
        for (World.Item item : role.items) {
            if (item.id == id) return item.count;
        }
        // Returns 0 for an item the role does not hold.
        return 0;
    }

    private static int count(List<String> log, String text) {
        int n = 0;
        // Holds the log's lock while iterating, so no append made under that lock can interleave
        // with the loop.
        synchronized (log) {
            for (String line : log) {
                if (line.contains(text)) n++;
            }
        }
        return n;
    }
}
