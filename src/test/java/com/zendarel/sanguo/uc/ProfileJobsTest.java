package com.zendarel.sanguo.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.data.Product;
import ralronia.mission.Stage;
import standin.server.HeroFlow;
import standin.server.ProfileFlow;
import standin.server.World;
import view.ActionMenuView;
import view.ArmyPanel;
import view.LookupListView;
import view.MembershipCardView;
import view.MenuPanel;
import view.MessageDialog2;
import view.MissionPanel;
import view.PlayerInfoPanel;
import view.ProfileScreen;
import view.RewardGridView;
import view.ScaledEditText;
import view.SelectIndexDialog;
import view.TabPanel;

/** The lord's profile, missions, sign-in, activity centre, code list and guide hubs. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Limit in milliseconds for every wait in this class; the asserts around GameRun.until fail
     * when a condition is not met within it.
     */
    private static final long WAIT = 20000L;
    @Rule
    public final GameRun run = new GameRun();
    /**
     * The role seeded for the current test, set in enterWith or directly in a test, and read
     * afterwards to check what the server stored.
     */
    private World.Role role;

    @Test
    public void lordProfileOpensFromTheCornerTrainsAndUsesAnExpCard() throws Exception {
        // Level 20 with 10000 gems, so training is not refused.
        ActionMenuView menu = enter(20, 5000, 10000, 60);
        // These two layout calls at the same point, with codes 1 then 3, are how this test opens
        // the membership card from the corner.
        menu.onLayoutChanged(5f, 5f, (byte) 1);
        menu.onLayoutChanged(5f, 5f, (byte) 3);
        MembershipCardView card = page(MembershipCardView.class);
        // Changes the lineup on the server only: slot 5's hero moves to slot 6, slot 5 empties and
        // the active skill becomes 2, while the client is left untouched until the training
        // answer.
        HeroFlow.Heroes heroes = HeroFlow.of(run.server.world, role);
        heroes.lineup[6] = heroes.lineup[5];
        heroes.lineup[5] = 0;
        heroes.activeSkill = 2;

        GameRun.listener(card, "TrainClickListener").performClick();
        assertTrue(GameRun.shows("Training done: +41 EXP."));
        // Training adds 41 points, matched on both the client's player and the server's role.
        assertTrue(GameRun.until(() -> GameState.player.points == 41, WAIT));
        assertEquals(41, role.points);
        // the training's answer carries the role's own lineup and active skill
        int archer = role.heroes.get(1).id;
        assertTrue(GameRun.until(() -> GameState.mainCard.slots[6] == archer && GameState.mainCard.slots[5] == 0
                && GameState.mainCard.activeSkillId == 2, WAIT));

        GameRun.listener(page(MembershipCardView.class), "CollectClickListener").performClick();
        assertTrue(GameRun.shows("EXP card used"));
        // Using the card adds 50 more, 41 + 50 = 91, and leaves a count of 4 for item 121.
        assertTrue(GameRun.until(() -> GameState.player.points == 91 && GameState.player.inventory.getCount((byte) 121) == 4, WAIT));

        GameRun.listener(page(MembershipCardView.class), "RankClickListener2").performClick();
        opens(20036);
        // Message 20027 brings the membership card back after the ranking screen opened, so the
        // next listener is looked up on a fresh page.
        GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20027));
        GameRun.listener(page(MembershipCardView.class), "ExtraRankClickListener").performClick();
        opens(20052);
    }

    @Test
    public void lordProfileRefusesTrainingWithoutGemsAndTheCardWithoutOne() throws Exception {
        // Keeps only 10 gems and strips every item 121, so both actions must be refused and the
        // server's points stay 0.
        enterWith(20, 5000, 10, 60, false);
        GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20027));
        MembershipCardView card = page(MembershipCardView.class);

        GameRun.listener(card, "TrainClickListener").performClick();
        // A refused training shows a SelectIndexDialog overlay rather than a message.
        assertTrue(GameRun.until(() -> GameRun.overlay(SelectIndexDialog.class) != null, WAIT));
        GameRun.listener(card, "CollectClickListener").performClick();
        assertTrue(GameRun.shows("no EXP card"));
        assertEquals(0, role.points);
    }

    @Test
    public void lordProfileRefusesTrainingPastTheDailyCount() throws Exception {
        enter(20, 5000, 10000, 60);
        GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20027));
        // Five trainings succeed, each waiting for the count under key 13 to reach done and the
        // points to reach 41 × done. The sixth is refused, and the points stay at 5 × 41 = 205.
        for (int i = 1; i <= 5; i++) {
            // Copied because the lambda needs an effectively final value.
            int done = i;
            GameRun.listener(page(MembershipCardView.class), "TrainClickListener").performClick();
            assertTrue(GameRun.until(() -> Catalog.count(GameState.player.id, Integer.MAX_VALUE, 13) == done && GameState.player.points == 41 * done, WAIT));
        }
        GameRun.listener(page(MembershipCardView.class), "TrainClickListener").performClick();
        assertTrue(GameRun.until(() -> GameRun.overlay(SelectIndexDialog.class) != null, WAIT));
        assertEquals(205, role.points);
    }

    @Test
    public void missionsListClaimAndGoToEachRequirementsScreen() throws Exception {
        ActionMenuView menu = enter(40, 5000, 100, 60);
        // Mission 0 is set to reward item 101 and the role's first item is removed. The checks
        // after the claim then expect the reward as the role's last item with count 1, and one
        // item 101 in the client's inventory.
        ProfileFlow.data(run.server.world).missions.get(0).item = 101;
        role.items.remove(0);
        GameRun.click(menu, 800017);
        MissionPanel missions = page(MissionPanel.class);
        // The list has eight rows; row 0 is claimed here, and rows 1 to 7 are each paired with one
        // entry of goTargets.
        assertTrue(GameRun.until(() -> GameRun.listeners(missions, "StageClickListener").size() == 8, WAIT));

        missionRow(missions, 0).performClick();
        GameRun.listener(missions, "ClaimClickListener").performClick();
        // The claim is checked on three sides: the client's stage marked done, the player's stats
        // 17 and 15 at 5500 and 120, and the server's mission flagged done.
        assertTrue(GameRun.until(() -> missions.stages != null && ((Stage) missions.stages.get(0)).done, WAIT));
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 17) == 5500 && GameState.player.getStat((byte) 15) == 120, WAIT));
        assertTrue(ProfileFlow.data(run.server.world).missions.get(0).done);
        assertEquals("Stamina pill", role.items.get(role.items.size() - 1).name);
        assertEquals(1, role.items.get(role.items.size() - 1).count);
        assertTrue(GameRun.until(() -> GameState.player.inventory.getCount((byte) 101) == 1, WAIT));

        int[] goTargets = { 20013, 20006, 20008, 20005, 20005, 20005, 20004 };
        // The menu button reopens the list on each pass because the go button leaves it for the
        // target screen; row i + 1 pairs with goTargets[i].
        for (int i = 0; i < goTargets.length; i++) {
            GameRun.click(menu, 800017);
            MissionPanel list = page(MissionPanel.class);
            assertTrue(GameRun.until(() -> GameRun.listeners(list, "StageClickListener").size() == 8, WAIT));
            missionRow(list, i + 1).performClick();
            GameRun.listener(list, "OptionClickListener").performClick();
            opens(goTargets[i]);
        }
    }

    @Test
    public void missionsRefuseAnUnmetClaimAndAGoBelowItsLevel() throws Exception {
        // Level 14 opens the list but stays below the level 15 that mission 1's go button asks
        // for.
        ActionMenuView menu = enter(14, 5000, 100, 60);
        GameRun.click(menu, 800017);
        MissionPanel missions = page(MissionPanel.class);
        assertTrue(GameRun.until(() -> GameRun.listeners(missions, "StageClickListener").size() == 8, WAIT));
        missionRow(missions, 1).performClick();
        GameRun.listener(missions, "ClaimClickListener").performClick();
        assertTrue(GameRun.shows("requirements are not met"));
        GameRun.listener(missions, "OptionClickListener").performClick();
        assertTrue(GameRun.shows("Unlocks at level 15"));
        assertFalse(ProfileFlow.data(run.server.world).missions.get(1).done);

        // the client's copy asks for level 1; the server's, three heroes of level 1 (the role has two)
        ProfileFlow.data(run.server.world).missions.get(0).needs = new int[] { 4, 3, 1 };
        // Resets the last message so the second refusal, with the same text, has to be shown anew
        // to pass.
        GameView.lastMessage = "";
        missionRow(missions, 0).performClick();
        GameRun.listener(missions, "ClaimClickListener").performClick();
        assertTrue(GameRun.shows("requirements are not met"));
        assertFalse(ProfileFlow.data(run.server.world).missions.get(0).done);
    }

    @Test
    public void signInShowsTheWeekAndClaimsADay() throws Exception {
        World world = run.server.world;
        role = world.addRole(world.sdkAccount, 1, "Lord", 10, 5000, 100, 60);
        // Six unclaimed days give six claim buttons; claiming the first sets flag 2, that is 1 <<
        // 1, and leaves five.
        role.signInDays = 6;
        ActionMenuView menu = run.enterCity();
        GameRun.click(menu, 800024);
        RewardGridView grid = page(RewardGridView.class);
        assertTrue(GameRun.until(() -> GameRun.listeners(grid, "DayClaimClickListener").size() == 6, WAIT));

        GameRun.listeners(grid, "DayClaimClickListener").get(0).performClick();
        assertTrue(GameRun.until(() -> (GameState.player.signInFlags & 2) != 0 && GameRun.listeners(grid, "DayClaimClickListener").size() == 5, WAIT));
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 17) == 6000, WAIT));
        assertEquals(2, role.signInFlags);

        // days 2, 3, 4, 6, 5: the grid lays day 6 out before day 5
        GameRun.listeners(grid, "DayClaimClickListener").get(3).performClick();
        // Index 3 of the remaining five is day 6 in the grid's order, so bit 1 << 6, value 64,
        // must be set on the server.
        assertTrue(GameRun.until(() -> (role.signInFlags & 1 << 6) != 0, WAIT));
        assertEquals("EXP card", role.items.get(2).name);
        assertEquals(7, role.items.get(2).count);
        assertTrue(GameRun.until(() -> GameState.player.inventory.getCount((byte) 121) == 7, WAIT));
    }

    @Test
    public void activityCentreClaimsAProductStartsTheVipGroupAndJumps() throws Exception {
        ActionMenuView menu = enter(20, 5000, 100, 60);
        GameRun.click(menu, 800027);
        ProfileScreen screen = page(ProfileScreen.class);
        // Two products are listed. The first is claimed, then clicked again once the list reloads
        // with it inactive, which must give the already-claimed message.
        assertTrue(GameRun.until(() -> GameRun.listeners(screen, "ConfirmClickListener3").size() == 2, WAIT));

        GameRun.listeners(screen, "ConfirmClickListener3").get(0).performClick();
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 17) == 5300 && GameState.player.getStat((byte) 15) == 110, WAIT));
        assertEquals(5, role.items.get(0).count);
        assertEquals(5, role.items.get(2).count);
        assertTrue(GameRun.until(() -> GameState.player.inventory.getCount((byte) 101) == 5, WAIT));
        assertTrue(GameRun.until(() -> screen.itemsByGroup.get("01Daily gift") != null
                && !((Product) ((List) screen.itemsByGroup.get("01Daily gift")).get(0)).active, WAIT));
        assertTrue(GameRun.until(() -> GameRun.listeners(screen, "ConfirmClickListener3").size() == 2, WAIT));
        GameRun.listeners(screen, "ConfirmClickListener3").get(0).performClick();
        assertTrue(GameRun.shows("Already claimed"));
        // Lets the reloads triggered by the claims finish before the VIP group row is searched.
        settle();
        assertTrue(GameRun.until(() -> group(screen, "VIP club") != null, WAIT));
        group(screen, "VIP club").performClick();
        GameRun.listener(screen, "StartActionClickListener").performClick();
        // Starting the VIP group takes stat 17 from 5300 to 4300 and stat 45 to 40.
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 17) == 4300 && GameState.player.getStat((byte) 45) == 40, WAIT));

        String[] tags = { "MessageClickListener2", "ShareClickListener", "AvatarSelectClickListener", "ViewerClickListener", "ItemClickListener7" };
        int[] targets = { 20036, 20043, 20064, 20071, 20066 };
        // Each pass reopens the activity centre with message 20068, picks the top-up bonus group,
        // and pairs listener tags[i] with screen targets[i].
        for (int i = 0; i < tags.length; i++) {
            GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20068));
            ProfileScreen again = page(ProfileScreen.class);
            assertTrue(GameRun.until(() -> group(again, "Top-up bonus") != null, WAIT));
            group(again, "Top-up bonus").performClick();
            GameRun.listener(again, tags[i]).performClick();
            opens(targets[i]);
        }
    }

    @Test
    public void activityStartRefusesWithoutCoinsOrStaminaAndOffersWaysToGetCoins() throws Exception {
        // Seeded with 500 coins and 10 stamina, so the first start is refused by a dialog whose
        // button 800002 leads to screen 20041.
        ActionMenuView menu = enter(20, 500, 100, 10);
        GameRun.click(menu, 800027);
        ProfileScreen screen = page(ProfileScreen.class);
        assertTrue(GameRun.until(() -> group(screen, "VIP club") != null, WAIT));
        group(screen, "VIP club").performClick();
        GameRun.listener(screen, "StartActionClickListener").performClick();
        assertTrue(GameRun.until(() -> GameRun.overlay(MessageDialog2.class) != null, WAIT));
        GameRun.click(GameRun.overlay(MessageDialog2.class), 800002);
        assertTrue(GameRun.until(() -> GameRun.shown(20041), WAIT));

        GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20068));
        ProfileScreen again = page(ProfileScreen.class);
        assertTrue(GameRun.until(() -> GameRun.listeners(again, "ConfirmClickListener3").size() == 2, WAIT));
        GameRun.listeners(again, "ConfirmClickListener3").get(0).performClick();
        // Claiming both products raises stat 17 from 500 to 800, then to 1300. The next start then
        // fails on stamina, and role.coins stays at 1300 on the server.
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 17) == 800, WAIT));
        assertTrue(GameRun.until(() -> GameRun.listeners(again, "ConfirmClickListener3").size() == 2, WAIT));
        GameRun.listeners(again, "ConfirmClickListener3").get(1).performClick();
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 17) == 1300, WAIT));
        assertTrue(GameRun.until(() -> group(again, "VIP club") != null, WAIT));
        group(again, "VIP club").performClick();
        GameRun.listener(again, "StartActionClickListener").performClick();
        assertTrue(GameRun.shows("Not enough stamina: 20"));
        assertEquals(1300, role.coins);

        GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20013));
        // The player info panel's second action is refused on stamina as well, with its own
        // amount.
        GameRun.listeners(page(PlayerInfoPanel.class), "ActionClickListener3").get(1).performClick();
        assertTrue(GameRun.shows("Not enough stamina: 12"));
    }

    @Test
    public void eventListsShowTheServersEventsFromTheHudIconAndTheSignInPopup() throws Exception {
        World world = run.server.world;
        role = world.addRole(world.sdkAccount, 1, "Lord", 10, 5000, 100, 60);
        role.showBonus = true;
        ActionMenuView menu = run.enterCity();
        assertTrue(GameRun.until(() -> GameRun.overlay(MenuPanel.class) != null, WAIT));
        // With showBonus set, a MenuPanel overlay appears on entry. The client holds three events,
        // and the first entry's action opens screen 20036 and closes the overlay.
        assertEquals(3, Catalog.missions.size());
        GameRun.listeners(GameRun.overlay(MenuPanel.class), "MenuFirstActionListener").get(0).performClick();
        assertTrue(GameRun.until(() -> GameRun.shown(20036) && GameRun.overlay(MenuPanel.class) == null, WAIT));

        // The HUD icon opens a TabPanel of three tabs; the second tab's action opens screen 20043.
        GameRun.listener(menu, "ImageClickListener").performClick();
        TabPanel tabs = page(TabPanel.class);
        assertEquals(3, GameRun.listeners(tabs, "TabSelectListener3").size());
        GameRun.listeners(tabs, "TabSelectListener3").get(1).performClick();
        GameRun.listener(tabs, "TabSecondActionListener").performClick();
        assertTrue(GameRun.until(() -> GameRun.shown(20043), WAIT));
    }

    @Test
    public void codeListRedeemsACodeListsItAndDeletesIt() throws Exception {
        ActionMenuView menu = enter(10, 5000, 100, 60);
        GameRun.click(menu, 800003);
        LookupListView list = page(LookupListView.class);
        // An empty list shows its placeholder before any code is redeemed.
        assertTrue(GameRun.until(() -> GameRun.text(list).contains("No entries yet"), WAIT));

        input(list).setText("GIFT2026ABCD");
        GameRun.click(list, 800001);
        assertTrue(GameRun.until(() -> GameRun.text(list).contains("Starter pack"), WAIT));
        assertEquals(1, Catalog.entries.size());

        // Deleting the entry only clears the client's list: the server's code stays redeemed, and
        // the rewards stay on the player.
        GameRun.listener(list, "ItemDeleteListener").performClick();
        assertTrue(GameRun.until(() -> !GameRun.text(list).contains("Starter pack") && GameRun.text(list).contains("No entries yet"), WAIT));
        assertTrue(ProfileFlow.data(run.server.world).codes.get(0).redeemed);
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 17) == 6000 && GameState.player.getStat((byte) 15) == 150
                && GameState.player.inventory.getCount((byte) 121) == 7, WAIT));
    }

    @Test
    public void codeListRefusesAShortCodeAndAnUnknownOne() throws Exception {
        ActionMenuView menu = enter(10, 5000, 100, 60);
        GameRun.click(menu, 800003);
        LookupListView list = page(LookupListView.class);
        // Eight characters fall under the ten-character minimum. The twelve-character unknown code
        // is refused with its own message, and neither attempt adds an entry.
        input(list).setText("GIFT2026");
        GameRun.click(list, 800001);
        assertTrue(GameRun.shows("at least 10 characters"));
        input(list).setText("NOSUCHCODE00");
        GameRun.click(list, 800001);
        assertTrue(GameRun.shows("Unknown code"));
        assertEquals(0, Catalog.entries.size());
    }

    @Test
    public void guideHubsOpenEveryShortcutsScreen() throws Exception {
        World world = run.server.world;
        // Level 60 with large resources, so no level or cost gate stands in the way of any
        // shortcut.
        role = world.addRole(world.sdkAccount, 1, "Lord", 60, 20000, 10000, 100);
        role.actionPoints = 200; // the points table 4 asks at rank 1
        run.enterCity();
        int[] infoTargets = { 20008, 20014, 20005, 20001, 20006, 20041, 20005, 20040, 20004, 20004, 20005, 20030 };
        // Each pass reopens the info panel with message 20013; the cells join both listener
        // classes, and cell i must open infoTargets[i].
        for (int i = 0; i < infoTargets.length; i++) {
            GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20013));
            PlayerInfoPanel info = page(PlayerInfoPanel.class);
            List<View> cells = GameRun.listeners(info, "ActionClickListener3", "SecondaryActionClickListener");
            cells.get(i).performClick();
            opens(infoTargets[i]);
        }

        int[] armyTargets = { 20001, 20040, 20028, 20004, 20018, 20020, 20017, 20041, 20030, 20005, 20005, 20006, 20014 };
        // Same pattern for the army panel, reopened with message 20042, with its 13 buttons taken
        // in order.
        for (int i = 0; i < armyTargets.length; i++) {
            GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20042));
            ArmyPanel army = page(ArmyPanel.class);
            GameRun.listeners(army, "ActionButtonClickListener").get(i).performClick();
            opens(armyTargets[i]);
        }

        int[] overlayTargets = { 20001, 20040, 20014, 20005, 20005, 20018, 20020, 20041, 20030, 20028, 20004 };
        for (int i = 0; i < overlayTargets.length; i++) {
            GameView.showNotice();
            assertTrue(GameRun.until(() -> GameRun.overlay(view.GameOverlay.class) != null, WAIT));
            // Index 0 of the overlay's items is skipped; items 1 to 11 map to overlayTargets.
            GameRun.listeners(GameRun.overlay(view.GameOverlay.class), "ShopItemClickListener").get(i + 1).performClick();
            opens(overlayTargets[i]);
        }

        // Each row holds a popup type, a button id in the resulting MessageDialog2, and the screen
        // that button must open.
        int[][] dialogButtons = { { 1, 800008, 20036 }, { 2, 800002, 20041 }, { 3, 800001, 20049 }, { 4, 800003, 20042 },
                { 4, 800004, 20027 }, { 5, 800009, 20033 }, { 6, 800006, 20040 }, { 6, 800005, 20043 }, { 7, 800007, 20030 },
                { 8, 800005, 20043 } };
        for (int i = 0; i < dialogButtons.length; i++) {
            GameView.showPopupNoAnim(dialogButtons[i][0], 100, 1);
            assertTrue(GameRun.until(() -> GameRun.overlay(MessageDialog2.class) != null, WAIT));
            GameRun.click(GameRun.overlay(MessageDialog2.class), dialogButtons[i][1]);
            opens(dialogButtons[i][2]);
        }

        GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20042));
        ArmyPanel army = page(ArmyPanel.class);
        // Button 800000 on the army panel records unlock 120 for this role on the server. It also
        // brings stamina to 130 on both sides and leaves one count under key 120 on the client.
        GameRun.click(army, 800000);
        assertTrue(GameRun.until(() -> ProfileFlow.data(run.server.world).unlocks.contains(role.id + ":120"), WAIT));
        assertTrue(GameRun.until(() -> role.stamina == 130 && GameState.player.getStat((byte) 45) == 130, WAIT));
        assertEquals(1, Catalog.count(GameState.player.id, Integer.MAX_VALUE, 120));
    }

    @Test
    public void levelGatesRefuseTheHubsShortcutsAndTheActivityStart() throws Exception {
        // Level 1 with few gems and 30 stamina, so each hub and shortcut below meets a level or
        // gem refusal.
        ActionMenuView menu = enter(1, 5000, 10, 30);
        GameRun.click(menu, 800017);
        assertTrue(GameRun.shows("Unlocks at level 14"));

        GameRun.click(menu, 800027);
        ProfileScreen screen = page(ProfileScreen.class);
        assertTrue(GameRun.until(() -> group(screen, "VIP club") != null, WAIT));
        group(screen, "VIP club").performClick();
        GameRun.listener(screen, "StartActionClickListener").performClick();
        assertTrue(GameRun.shows("Requires level 2"));

        GameRun.click(menu, 800000);
        ArmyPanel army = page(ArmyPanel.class);
        GameRun.listeners(army, "ActionButtonClickListener").get(1).performClick();
        assertTrue(GameRun.shows("Unlocks at level 22"));
        GameRun.click(army, 800000);
        assertTrue(GameRun.shows("Requires level 30"));

        GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20013));
        assertTrue(GameRun.shows("Unlocks at level 15"));

        GameView.showNotice();
        assertTrue(GameRun.until(() -> GameRun.overlay(view.GameOverlay.class) != null, WAIT));
        GameRun.listeners(GameRun.overlay(view.GameOverlay.class), "ShopItemClickListener").get(4).performClick();
        assertTrue(GameRun.shows("Not enough gems: 12 needed"));

        GameView.showPopupNoAnim(3, 100, 1);
        assertTrue(GameRun.until(() -> GameRun.overlay(MessageDialog2.class) != null, WAIT));
        GameRun.click(GameRun.overlay(MessageDialog2.class), 800001);
        assertTrue(GameRun.shows("Unlocks at level 25"));
        // None of the refused paths recorded an unlock on the server.
        assertTrue(ProfileFlow.data(run.server.world).unlocks.isEmpty());
    }

    // --- steps ---

    private ActionMenuView enter(int level, int coins, int gems, int stamina) throws Exception {
        return enterWith(level, coins, gems, stamina, true);
    }

    /**
     * Seeds the lord role on the server's SDK account with the given values and enters the city.
     * Without expCards, every item 121 is removed, walking backwards so a removal does not shift
     * an index still to be visited.
     */
    private ActionMenuView enterWith(int level, int coins, int gems, int stamina, boolean expCards) throws Exception {
        World world = run.server.world;
        role = world.addRole(world.sdkAccount, 1, "Lord", level, coins, gems, stamina);
        if (!expCards) {
            for (int i = role.items.size() - 1; i >= 0; i--) {
                if (role.items.get(i).id == 121) role.items.remove(i);
            }
        }
        return run.enterCity();
    }

    private <T> T page(Class<T> type) throws Exception {
        return run.waitFor(10, type);
    }

    /**
     * On failure, the message names the current page and last message; on success, it settles so
     * the next step starts with no traffic pending.
     */
    private void opens(int type) throws Exception {
        assertTrue("screen " + type + " did not open; page " + MainActivity.gameView.currentPage() + ", message " + GameView.lastMessage,
                GameRun.until(() -> GameRun.shown(type), WAIT));
        settle();
    }

    /** Waits until the requests the screen sent have their answers handled. */
    private void settle() throws Exception {
        // Single-element arrays hold state that the lambda changes between polls.
        int[] seen = { -1 };
        long[] since = { 0L };
        GameRun.until(() -> {
            int size = run.server.log.size();
            boolean idle = GameView.textList.isEmpty() && ralronia.net.Network.outgoing.isEmpty() && ralronia.net.Network.incoming.isEmpty();
            // Any growth of the server log, or any pending text, outgoing or incoming entry,
            // restarts the quiet period.
            if (size != seen[0] || !idle) {
                seen[0] = size;
                since[0] = System.currentTimeMillis();
                return false;
            }
            // Done only after more than 150 ms with no change and all queues empty. The result of
            // until is not checked, so a screen that never settles only costs up to WAIT.
            return System.currentTimeMillis() - since[0] > 150L;
        }, WAIT);
    }

    private static View missionRow(MissionPanel missions, int index) {
        return GameRun.listeners(missions, "StageClickListener").get(index);
    }

    /** The group row of the activity centre whose label contains name. */
    private static View group(ProfileScreen screen, String name) {
        // Returns the first selection row whose text contains name, or null while the rows have
        // not loaded.
        for (View row : GameRun.listeners(screen, "SelectionClickListener")) {
            if (GameRun.text(row).contains(name)) return row;
        }
        return null;
    }

    private static ScaledEditText input(View root) {
        // The ScaledEditText under root, as GameRun.find returns it.
        return (ScaledEditText) GameRun.find(root, ScaledEditText.class);
    }
}
