/*
 * Tests the card jobs by driving the real client views under Robolectric against the in-process
 * server world held by the GameRun rule. Each test first creates a role and enters the city
 * through enterCity. It then reaches a screen by tapping the map, clicking view ids or clicking
 * the n-th view that carries a named listener. Finally it polls with GameRun.until until the
 * client's GameState and the server's role fields agree on the outcome. setUp fixes CardFlow's
 * random seed and clears static GameView panel fields, because those fields outlive a single test.
 */
package com.zendarel.sanguo.uc;

import static com.zendarel.sanguo.uc.GameRun.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralronia.core.Card;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.model.RewardInfo;
import standin.server.CardFlow;
import standin.server.HeroFlow;
import standin.server.World;
import view.ActionMenuView;
import view.ArmyPanel;
import view.BonusPanelView;
import view.CardDialogView;
import view.CardListPanel;
import view.MessageDialog2;
import view.OverlayPanelView;
import view.RewardPanel;
import view.SelectIndexDialog;
import view.UpgradePanel;

/** Card lottery, flip-card draw, limited recruitment, chests and reward claims. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
    /**
     * The rule owns the server and the client session; every other field is read from it.
     */
    @Rule
    public final GameRun run = new GameRun();
    /**
     * Instance initializers run in declaration order, so run must stay above this line or
     * run.server would not exist yet.
     */
    final World world = run.server.world;
    /**
     * Set by enterCity; stays null in a test that never calls it.
     */
    World.Role role;

    @Before
    public void setUp() throws Exception {
        // A fixed seed makes the drawn heroes and flip slots follow the same sequence in each run.
        CardFlow.of(world).random.setSeed(10L);
        // These static fields keep the previous test's panels; nulling them makes the until checks
        // on them wait for the panel this test opens.
        GameView.drawerPanel = null;
        GameView.rewardPanel = null;
        GameView.rewardDetailView = null;
    }

    @Test
    public void lotteryDrawsAFreeCardThenThreePaidOnesAndListsTheOwnedCards() throws Exception {
        // Level 20, vip 10, 1000 gems and 80 stamina.
        enterCity(20, 10, 1000, 80);
        CardDialogView lottery = openLottery();
        // Captured before any draw so the asserts below measure growth rather than absolute
        // counts.
        int owned = GameState.player.units.size();
        GameRun.click(lottery, 800023);
        waitForView(lottery, 800026);
        // The server appends the new hero to role.heroes, while the client lists it first in
        // units.
        World.Hero drawn = role.heroes.get(role.heroes.size() - 1);
        assertEquals(drawn.name, GameState.player.units.get(0).name);
        assertEquals(owned + 1, GameState.player.units.size());

        // The detail view must be closed before the paid draw controls can be reached.
        GameRun.clickNth(lottery, "DetailCloseListener", 0);
        GameRun.click(lottery, 800024);
        GameRun.click(lottery, 800042);
        waitForView(lottery, 800040);
        // The free card plus three paid cards gives four more than before.
        assertEquals(owned + 4, GameState.player.units.size());
        // Stat 15 is polled because it follows the server's gems. Only one DRAW_PRICE comes off
        // for the three cards, so 1000 becomes 1000 - DRAW_PRICE.
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 15) == 1000 - CardFlow.DRAW_PRICE, 10000L));
        assertEquals(1000 - CardFlow.DRAW_PRICE, role.gems);
    }

    @Test
    public void lotteryNeedsLevel10() throws Exception {
        // Level 9 is one below the required 10, so tapping the lottery spot shows the level
        // message formatted with "10".
        enterCity(9, 0, 1000, 80);
        run.tapMap(980, 540);
        assertTrue(GameRun.shows(Strings.format(2131099921, "10")));
    }

    @Test
    public void lotteryRefusesTheFreeDrawInItsCooldownAndAPaidDrawWithoutGems() throws Exception {
        // With 100 gems the free draw succeeds, but the paid draw below is refused and the gems
        // stay at 100.
        enterCity(20, 10, 100, 80);
        CardDialogView lottery = openLottery();
        GameRun.click(lottery, 800023);
        waitForView(lottery, 800026);
        GameRun.clickNth(lottery, "DetailCloseListener", 0);
        // waitForView reports lastMessage when it fails, so it is cleared before the second round
        // of clicks.
        GameView.lastMessage = "";
        GameRun.click(lottery, 800023);
        assertTrue(GameRun.shows("The free draw is not ready yet."));
        GameRun.click(lottery, 800024);
        GameRun.click(lottery, 800042);
        assertTrue(GameRun.shows("Not enough gems."));
        assertEquals(100, role.gems);
    }

    @Test
    public void aDrawnCardIsGivenUpAndTheFlipDrawPaysOutThePickedSlot() throws Exception {
        // Level 40 with 1000 gems; the role starts with 20000 coins from enterCity.
        enterCity(40, 10, 1000, 80);
        CardDialogView lottery = openLottery();
        GameRun.click(lottery, 800023);
        waitForView(lottery, 800026);
        World.Hero drawn = role.heroes.get(role.heroes.size() - 1);
        GameRun.click(lottery, 800013);
        CardListPanel list = run.waitFor(10, CardListPanel.class);
        // Clicks the last slot listener in the list, then confirms the give-up in the dialog added
        // to the container.
        GameRun.clickNth(list, "SlotClickListener3", GameState.player.units.size() - 1);
        GameRun.clickNth(MainActivity.container, "ConfirmDialog2", 0);
        assertTrue(GameRun.shows(drawn.name + " gave"));
        // The refund is (level + 1) * (rarity + 1) tokens; for example a level 1 hero of rarity 2
        // gives 2 * 3 = 6.
        int refund = (drawn.level + 1) * (drawn.rarity + 1);
        // Both the token refund and the card's removal from the client's list must arrive.
        assertTrue(GameRun.until(() -> GameState.hero.tokens == refund && GameState.player.findCard(drawn.id) == null, 10000L));
        // Giving up the card costs 2000 of the 20000 starting coins.
        assertEquals(20000 - 2000, role.coins);

        // From the card list, the first StaminaCheckListener opens the flip draw panel.
        GameRun.clickNth(list, "StaminaCheckListener", 0);
        UpgradePanel flip = run.waitFor(10, UpgradePanel.class);
        waitForView(flip, 800000);
        GameRun.click(flip, 800000);
        // upgradeData goes from null to state 1 once the flip draw has started.
        assertTrue(GameRun.until(() -> flip.upgradeData != null && flip.upgradeData.state == 1, 15000L));
        GameRun.clickNth(flip, "SlotPurchaseListener", 0);
        assertTrue(GameRun.until(() -> flip.upgradeData.state == 2 && flip.upgradeData.selectedIndex == 0, 10000L));
        // The server's slot 0 tells which item and amount the picked slot must pay out.
        CardFlow.Slot won = CardFlow.of(world).owner(role).slots[0];
        GameRun.clickNth(flip, "ClaimRewardListener", 0);
        // The count must equal won.amount exactly, which holds only while the fresh role had none
        // of that item before.
        assertTrue(GameRun.until(() -> flip.upgradeData.state == 0 && GameState.player.inventory.getCount(won.itemId) == won.amount, 10000L));
        // enterCity gives 300 pearls, and one flip takes FLIP_PEARLS of them.
        assertEquals(300 - CardFlow.FLIP_PEARLS, role.pearls);
    }

    @Test
    public void giveUpAndFlipDrawRefuseALineupCardLowStaminaAndTooFewPearlsOrGems() throws Exception {
        // 10 gems and 30 stamina; pearls are then dropped to 0 so the flip draw is refused.
        enterCity(40, 10, 10, 30);
        role.pearls = 0;
        CardDialogView lottery = openLottery();
        GameRun.click(lottery, 800023);
        waitForView(lottery, 800026);
        GameRun.click(lottery, 800013);
        CardListPanel list = run.waitFor(10, CardListPanel.class);
        // Slot 0 holds a lineup card, so giving it up is refused with a message.
        GameRun.clickNth(list, "SlotClickListener3", 0);
        assertTrue(GameRun.shows(Strings.get(2131099790)));
        GameRun.clickNth(list, "StaminaCheckListener", 0);
        // 30 stamina is below the 35 the flip draw needs.
        assertTrue(GameRun.shows("Not enough stamina: 35 needed."));

        // Reaches the flip draw through the army panel's seventh action button instead of the card
        // list.
        GameRun.click(MainActivity.gameView.actionMenu, 800000);
        GameRun.clickNth(run.waitFor(10, ArmyPanel.class), "ActionButtonClickListener", 6);
        UpgradePanel flip = run.waitFor(10, UpgradePanel.class);
        waitForView(flip, 800000);
        GameRun.click(flip, 800000);
        assertTrue(GameRun.shows(Strings.get(0x7f0604e3)));
        // The purchase path is also refused; the dialog appears and the 10 gems are left
        // untouched.
        GameRun.clickNth(flip, "PurchaseClickListener", 0);
        assertTrue(GameRun.until(() -> count(SelectIndexDialog.class) == 1, 10000L));
        assertEquals(10, role.gems);
    }

    @Test
    public void limitedRecruitmentSubscribesPicksTwoCardsAndRefreshes() throws Exception {
        enterCity(20, 10, 1000, 80);
        // Counted before the picks so the two new heroes can be located by index afterwards.
        int heroes = role.heroes.size();
        // a full bag does not fill the card slots
        while (GameState.player.inventory.size() < 50) GameState.player.inventory.add(new Card());
        GameRun.click(MainActivity.gameView.actionMenu, 800028);
        BonusPanelView bonus = run.waitFor(10, BonusPanelView.class);
        GameRun.clickNth(bonus, "ConfirmSlotListener", 0);
        waitForView(bonus, 800022);
        // Copied because the refresh below changes the server's offered list, which is later
        // refilled from this copy.
        List<CardFlow.Template> offered = new ArrayList<CardFlow.Template>(CardFlow.of(world).owner(role).offered);
        GameRun.clickNth(bonus, "SelectCardListener", 0);
        GameRun.clickNth(bonus, "SelectCardListener", 1);
        GameRun.click(bonus, 800063);
        // Picking two cards costs PICK_TWO_PRICE of the 1000 gems.
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 15) == 1000 - CardFlow.PICK_TWO_PRICE, 10000L));
        assertEquals(heroes + 2, role.heroes.size());
        assertEquals(heroes + 2, GameState.player.units.size());
        // The picked cards are appended after the existing units in the order they were offered.
        assertEquals(offered.get(0).name, GameState.player.units.get(heroes).name);
        assertEquals(offered.get(1).name, GameState.player.units.get(heroes + 1).name);
        GameRun.clickNth(bonus, "RefreshListener", 0);
        // Waits for the server to log the page request and for the client to drop the view with
        // that id.
        assertTrue(GameRun.until(() -> run.server.log.contains("bonuspage 4") && bonus.findViewById(99999999) == null, 10000L));
        // Restores the two offers on the server, then queues a page 2 request so the client lists
        // them again in cardsA.
        CardFlow.of(world).owner(role).offered.addAll(offered);
        GameView.addQueuedText(GameState.buildPageRequest(2));
        assertTrue(GameRun.until(() -> bonus.cardsA != null && bonus.cardsA.size() == 2, 10000L));
    }

    @Test
    public void limitedRecruitmentRefusesTwoPicksAndASecondSubscriptionWithoutGems() throws Exception {
        // 100 gems is too few for two picks, so the first confirm ends in a dialog.
        enterCity(20, 10, 100, 80);
        GameRun.click(MainActivity.gameView.actionMenu, 800028);
        BonusPanelView bonus = run.waitFor(10, BonusPanelView.class);
        GameRun.clickNth(bonus, "ConfirmSlotListener", 0);
        waitForView(bonus, 800022);
        GameRun.clickNth(bonus, "SelectCardListener", 0);
        GameRun.clickNth(bonus, "SelectCardListener", 1);
        GameRun.click(bonus, 800063);
        assertTrue(GameRun.until(() -> count(SelectIndexDialog.class) == 1, 10000L));
        // Clicking the second card again leaves one pick, and that pick then goes through.
        GameRun.clickNth(bonus, "SelectCardListener", 1);
        GameRun.click(bonus, 800063);
        assertTrue(GameRun.until(() -> GameState.player.bonusClaimed, 10000L));
        GameRun.clickNth(bonus, "ConfirmSlotListener", 0);
        // A second subscription without gems raises another dialog; the gems stay at 100.
        assertTrue(GameRun.until(() -> count(SelectIndexDialog.class) == 2, 10000L));
        assertEquals(100, role.gems);
    }

    @Test
    public void limitedRecruitmentRefusesOutsideTheEvent() throws Exception {
        // The event ended a second ago, before the role enters the city.
        world.eventEnd = System.currentTimeMillis() - 1000L;
        enterCity(20, 10, 1000, 80);
        GameRun.click(MainActivity.gameView.actionMenu, 800028);
        GameRun.clickNth(run.waitFor(10, BonusPanelView.class), "ConfirmSlotListener", 0);
        assertTrue(GameRun.shows(Strings.get(R.string.bonu_error9)));
    }

    @Test
    public void chestTakesAKeyAndShowsNineRewardsToCollect() throws Exception {
        enterCity(20, 10, 1000, 80);
        GameRun.click(MainActivity.gameView.actionMenu, 800026);
        OverlayPanelView chest = run.waitFor(10, OverlayPanelView.class);
        // startButtonRect stays null until the chest view has laid out its button.
        assertTrue(GameRun.until(() -> chest.startButtonRect != null, 10000L));
        // An ACTION_UP at the button's centre starts the chest, and the touch is repeated until
        // state turns 1.
        run.touch(MotionEvent.ACTION_UP, chest.startButtonRect.centerX(), chest.startButtonRect.centerY(), () -> chest.state == 1);
        assertTrue(GameRun.until(() -> chest.cards != null && chest.cards.size() == 9, 10000L));
        // Opening takes one of the two keys and one of the two chests given by enterCity.
        assertTrue(GameRun.until(() -> GameState.player.inventory.getCount(CardFlow.KEY) == 1, 10000L));
        assertEquals(1, GameState.player.inventory.getCount(CardFlow.CHEST));
        // The same button collects the nine rewards, returns to state 0 and empties the card list.
        run.touch(MotionEvent.ACTION_UP, chest.startButtonRect.centerX(), chest.startButtonRect.centerY(), () -> chest.state == 0);
        assertTrue(chest.cards.isEmpty());
    }

    @Test
    public void chestNeedsAKey() throws Exception {
        // keys is false, so the role holds chests but no key.
        enterCity(20, 10, 1000, 80, false);
        GameRun.click(MainActivity.gameView.actionMenu, 800026);
        OverlayPanelView chest = run.waitFor(10, OverlayPanelView.class);
        assertTrue(GameRun.until(() -> chest.startButtonRect != null, 10000L));
        run.touch(MotionEvent.ACTION_UP, chest.startButtonRect.centerX(), chest.startButtonRect.centerY(), () -> count(MessageDialog2.class) >= 1);
        // The server's chest count stays at the two that enterCity added.
        assertEquals(2, CardFlow.count(role, CardFlow.CHEST));
    }

    @Test
    public void rewardPanelClaimsTheRewardsAndExchangesThePoints() throws Exception {
        enterCity(30, 10, 1000, 80);
        // Three rewards and 5000 points are set before the panel opens, so the label reads 3/10.
        role.rewardCount = 3;
        role.rewardPoints = 5000;
        RewardPanel rewards = openRewards();
        assertEquals("3/10", ((android.widget.TextView) rewards.findViewById(RewardPanel.labelId)).getText().toString());
        HeroFlow.of(run.server.world, role).activeSkill = 2;
        GameRun.click(rewards, RewardPanel.useButtonId);
        assertTrue(GameRun.shows(Strings.getString(2131099918, "3")));
        // Stat 17 follows the coins: the 20000 starting coins grow to 23000 after the claim,
        // matching role.coins below.
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 17) == 23000, 10000L));
        // the claim's player packet carries the role's own active skill
        assertTrue(GameRun.until(() -> GameState.mainCard.activeSkillId == 2, 10000L));
        waitForView(rewards, RewardPanel.rewardButtonId);
        GameRun.click(rewards, RewardPanel.rewardButtonId);
        // The exchange leaves 2 rewards and 0 points, and the gems drop from 1000 to 998.
        assertTrue(GameRun.until(() -> GameState.player.rewardCount == 2 && GameState.player.rewardPoints == 0, 10000L));
        assertEquals(998, role.gems);
        assertEquals(23000, role.coins);
    }

    @Test
    public void rewardPanelNeedsLevel25() throws Exception {
        // Level 24 is one below the 25 the reward panel needs.
        enterCity(24, 10, 1000, 80);
        GameRun.click(MainActivity.gameView.actionMenu, 800025);
        assertTrue(GameRun.until(() -> GameView.drawerPanel != null, 10000L));
        GameRun.clickNth(GameView.drawerPanel, "StaminaCheckClickListener", 0);
        assertTrue(GameRun.shows(Strings.format(2131099921, "25")));
    }

    @Test
    public void rewardPanelRefusesTheExchangeWithoutGems() throws Exception {
        // With a single gem the exchange of 10000 points is refused, and the points stay on the
        // server.
        enterCity(30, 10, 1, 80);
        role.rewardPoints = 10000;
        RewardPanel rewards = openRewards();
        GameRun.click(rewards, RewardPanel.rewardButtonId);
        assertTrue(GameRun.until(() -> count(SelectIndexDialog.class) == 1, 10000L));
        assertEquals(10000, role.rewardPoints);
    }

    @Test
    public void routeRewardClaimAddsItsItemAndTheGoldOfItsLevel() throws Exception {
        enterCity(30, 10, 1000, 80);
        // The server's route values are copied into the RewardInfo, so the dialog shows what the
        // claim will pay.
        CardFlow.Owner route = CardFlow.of(world).owner(role);
        route.routeLevel = 2;
        RewardInfo info = new RewardInfo();
        info.level = route.routeLevel;
        info.baseUnit = route.routeItemName;
        info.baseAmount = route.routeItemCount;
        info.secondAmount = route.routeSecondCoins;
        info.thirdAmount = route.routeThirdCoins;
        // Posts this code with the info to the dialog handler to open the reward detail view
        // without any button.
        GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20063, info));
        assertTrue(GameRun.until(() -> GameView.rewardDetailView != null, 10000L));
        GameRun.clickNth(GameView.rewardDetailView, "ClaimRewardListener2", 0);
        // The detail view clears the static field when it closes after the claim.
        assertTrue(GameRun.until(() -> GameView.rewardDetailView == null, 10000L));
        // The claim raises the coins from 20000 to 23000 and brings the count of item 102 to 9;
        // the gems stay at 1000.
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 17) == 23000 && GameState.player.inventory.getCount(102) == 9, 10000L));
        assertEquals(1000, role.gems);
    }

    private void enterCity(int level, int vip, int gems, int stamina) throws Exception {
        // The common case gives the role keys as well as chests.
        enterCity(level, vip, gems, stamina, true);
    }

    /** Signs in as a new role of these values (a vip level of 10 opens the lottery's map spot) and enters the city. */
    private void enterCity(int level, int vip, int gems, int stamina, boolean keys) throws Exception {
        // Every role starts with 20000 coins; only the level, gems and stamina vary between tests.
        role = world.addRole(world.sdkAccount, 1, "Liubei", level, 20000, gems, stamina);
        role.vip = vip;
        // 300 pearls pay for the flip draw; two chests are always added, keys only when asked for.
        role.pearls = 300;
        CardFlow.addItem(role, CardFlow.CHEST, "Bronze chest", 2);
        if (keys) CardFlow.addItem(role, CardFlow.KEY, "Bronze key", 2);
        ActionMenuView menu = run.enterCity();
        // Waits until any notice is gone and the action menu is the current panel, so later clicks
        // reach the city screen.
        assertTrue(GameRun.until(() -> !GameView.noticeShown && MainActivity.currentPanel == menu, 10000L));
    }

    private CardDialogView openLottery() throws Exception {
        // This map point holds the lottery spot, which only opens with vip 10.
        run.tapMap(980, 540);
        return run.waitFor(10, CardDialogView.class);
    }

    private RewardPanel openRewards() throws Exception {
        GameRun.click(MainActivity.gameView.actionMenu, 800025);
        assertTrue(GameRun.until(() -> GameView.drawerPanel != null, 10000L));
        // The reward panel is reached through the drawer's first StaminaCheckClickListener.
        GameRun.clickNth(GameView.drawerPanel, "StaminaCheckClickListener", 0);
        assertTrue(GameRun.until(() -> GameView.rewardPanel != null, 10000L));
        RewardPanel rewards = GameView.rewardPanel;
        waitForView(rewards, RewardPanel.labelId);
        return rewards;
    }

    private static void waitForView(View root, int id) throws Exception {
        // Polls for up to 10 seconds; a failure message names the id and the last game message.
        assertTrue("no view " + id + "; message " + GameView.lastMessage, GameRun.until(() -> root.findViewById(id) != null, 10000L));
    }
}
