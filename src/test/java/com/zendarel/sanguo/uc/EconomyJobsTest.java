/*
 * Tests the economy jobs by driving the client views under Robolectric against the in-process
 * server world of the GameRun rule: black market, mall, recharge, commodity market, occupation
 * slots and raids. Each test creates a role with chosen level and coins, opens a screen by
 * clicking, tapping the map or posting a handler message, and polls until GameState and the
 * server's role and EconomyFlow agree on the outcome. setUp and tearDown reset static client
 * fields and the SDK's paid flag, which would otherwise carry into the next test.
 */
package com.zendarel.sanguo.uc;

import static com.zendarel.sanguo.uc.GameRun.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralronia.core.Catalog;
import ralronia.core.GameConfig;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.raid.RaidInfo;
import standin.server.CardFlow;
import standin.server.EconomyFlow;
import standin.server.World;
import view.ActionMenuView;
import view.ArmyPanel;
import view.ChargePanelView;
import view.ExchangeView;
import view.ItemListPanel;
import view.MessageDialog2;
import view.PanelView;
import view.PurchaseView;
import view.RaidPanel;
import view.SelectIndexDialog;
import view.ShopView;
import view.VipPanel;

/** Black market, commodity market, occupation slots, raids, mall, recharge. */
@RunWith(RobolectricTestRunner.class)
public class EconomyJobsTest {
    /**
     * The rule owns the server and client session; world is read from it, so run must be declared
     * first.
     */
    @Rule
    public final GameRun run = new GameRun();
    final World world = run.server.world;
    World.Role role;

    @Before
    public void setUp() throws Exception {
        // These static fields keep values from the previous test and are cleared before each one.
        GameView.pendingMessage = 0;
        ExchangeView.timestamp = 0L;
        RaidPanel.selectedItem2 = null;
    }

    @After
    public void tearDown() throws Exception {
        // The SDK singleton's paid flag and the static pay channel are reset so a paying test does
        // not affect the next.
        UCGameSDK.defaultSDK().setPaid(false);
        GameConfig.payChannel = "";
    }

    @Test
    public void blackMarketListsOffersAndABuyTakesTheGold() throws Exception {
        // Level 45 with 20000 coins; the black market needs level 40.
        enterCity(45, 20000);
        ItemListPanel market = openBlackMarket();
        // The market lists four offers once the server reply has arrived.
        assertTrue(GameRun.until(() -> market.items5.size() == 4, 10000L));
        GameRun.clickNth(market, "ItemClickListener5", 0);
        GameRun.clickNth(market, "BuyClickListener4", 0);
        assertTrue(GameRun.shows("Bought Red Hare saddle"));
        // The first offer costs 2000, so 20000 becomes 18000 on both the client and the server,
        // and one storage place is used.
        assertTrue(GameRun.until(() -> GameState.player.money() == 18000, 10000L));
        assertEquals(18000, role.coins);
        assertEquals(1, EconomyFlow.of(world).stored);
        assertTrue(GameRun.until(() -> GameState.player.inventory.getCount(3001) == 1, 10000L));
    }

    @Test
    public void blackMarketOccupationAndRaidsRefuseTooLowALevel() throws Exception {
        // Level 15 is below all three thresholds checked here: 40, 20 and 35.
        enterCity(15, 20000);
        GameRun.click(MainActivity.gameView.currentPage(), 800000);
        GameRun.clickNth(run.waitFor(10, ArmyPanel.class), "ActionButtonClickListener", 2);
        assertTrue(GameRun.shows(Strings.format(2131099921, "40")));
        // Closes the army panel and waits for the action menu before tapping the occupation spot.
        GameRun.click(MainActivity.gameView.currentPage(), 1000001);
        run.waitFor(10, ActionMenuView.class);
        run.tapMap(300, 200);
        assertTrue(GameRun.shows(Strings.getString(2131099921, "20")));
        post(20061);
        assertTrue(GameRun.shows(Strings.getString(2131099921, "35")));
    }

    @Test
    public void blackMarketRefusesAFullStorageAnOfferNotOnSaleAndTooLittleGold() throws Exception {
        // Storage is full and offer 1 only goes on sale in an hour, both set before the role
        // enters.
        EconomyFlow.of(world).stored = EconomyFlow.STORAGE;
        EconomyFlow.of(world).offers.get(1).availableAt = System.currentTimeMillis() + 3600000L;
        enterCity(45, 1000);
        ItemListPanel market = openBlackMarket();
        assertTrue(GameRun.until(() -> market.items5.size() == 4, 10000L));
        GameRun.clickNth(market, "ItemClickListener5", 0);
        GameRun.clickNth(market, "BuyClickListener4", 0);
        assertTrue(GameRun.shows("Your storage is full."));
        // Once storage is emptied, the test closes out twice and reopens the market so the next
        // buys reach the later checks.
        EconomyFlow.of(world).stored = 0;
        GameRun.click(market, 1000001);
        GameRun.click(market, 1000001);
        ItemListPanel again = openBlackMarket();
        assertTrue(GameRun.until(() -> again.items5.size() == 4, 10000L));
        GameRun.clickNth(again, "ItemClickListener5", 0);
        GameRun.clickNth(again, "BuyClickListener4", 1);
        assertTrue(GameRun.shows("not on sale"));
        GameRun.clickNth(again, "BuyClickListener4", 0);
        // With 1000 coins, buying the first offer is refused and the coins stay unchanged.
        assertTrue(GameRun.shows("Not enough gold."));
        assertEquals(1000, role.coins);
    }

    @Test
    public void mallListsItemsAndABuyTakesTheGoldAndFillsTheBag() throws Exception {
        // 5000 coins; the mall lists three items.
        enterCity(20, 5000);
        GameRun.click(MainActivity.gameView.currentPage(), 800007);
        ShopView mall = run.waitFor(10, ShopView.class);
        assertTrue(GameRun.until(() -> GameState.shopItems.size() == 3, 10000L));
        // 47 distinct pebble items are added so the bag has no free place left.
        for (int i = 0; i < 47; i++) CardFlow.addItem(role, 7000 + i, "Pebble", 1);
        GameRun.clickNth(mall, "ItemClickListener4", 0);
        GameRun.clickNth(mall, "BuyListener", 0);
        // The first item costs 100 and stacks onto an item already held, so it still fits in a
        // full bag.
        assertTrue(GameRun.until(() -> GameState.player.money() == 4900 && GameState.player.inventory.getCount(101) == 4, 10000L));
        assertEquals(4900, role.coins);
        GameRun.clickNth(mall, "ItemClickListener4", 2);
        GameRun.clickNth(mall, "BuyListener", 0);
        // The third item needs a bag place of its own, so it is refused and the coins stay at
        // 4900.
        assertTrue("a unique item needs a free bag place", GameRun.until(() -> count(SelectIndexDialog.class) == 1, 10000L));
        assertEquals(4900, role.coins);
    }

    @Test
    public void mallRefusesTooLittleGold() throws Exception {
        // 50 coins is too few for the first mall item; the refusal leaves the money unchanged.
        enterCity(20, 50);
        GameRun.click(MainActivity.gameView.currentPage(), 800007);
        ShopView mall = run.waitFor(10, ShopView.class);
        GameRun.clickNth(mall, "ItemClickListener4", 0);
        GameRun.clickNth(mall, "BuyListener", 0);
        assertTrue(GameRun.until(() -> count(SelectIndexDialog.class) == 1, 10000L));
        assertEquals(50, GameState.player.money());
    }

    @Test
    public void rechargeMakesAnOrderThatTheSdkDidNotPayAndVipOpensFromIt() throws Exception {
        // The SDK records each payment request here; the list is cleared since the SDK object is
        // shared.
        List<PaymentInfo> payments = UCGameSDK.defaultSDK().payments;
        payments.clear();
        enterCity(20, 5000);
        GameRun.click(MainActivity.gameView.currentPage(), 800009);
        ChargePanelView charge = run.waitFor(10, ChargePanelView.class);
        GameRun.clickNth(charge, "AmountClickListener", 2);
        // The third amount makes one order of 30, sent with the role id, the level as grade, and
        // "order id|role id" as custom info.
        assertTrue(GameRun.until(() -> payments.size() == 1, 10000L));
        assertEquals(30f, payments.get(0).getAmount(), 0f);
        assertEquals(String.valueOf(role.id), payments.get(0).getRoleId());
        assertEquals("20", payments.get(0).getGrade());
        assertEquals(EconomyFlow.of(world).orders.get(0).id + "|" + role.id, payments.get(0).getCustomInfo());
        // With pay channel "0", a charge first asks for confirmation in a dialog.
        GameConfig.payChannel = "0";
        GameRun.clickNth(charge, "AmountClickListener", 3);
        GameRun.clickNth(MainActivity.container, "ConfirmChargeDialog", 0);
        assertTrue(GameRun.until(() -> payments.size() == 2, 10000L));
        assertEquals(50f, payments.get(1).getAmount(), 0f);
        assertEquals(EconomyFlow.of(world).orders.get(1).id + "|" + role.id, payments.get(1).getCustomInfo());
        // The SDK is not set to pay, so the gems stay at 500 on both sides.
        assertEquals(500, GameState.player.getStat((byte) 15));
        assertEquals(500, role.gems);
        // The charge button then opens the VIP panel.
        GameRun.clickNth(charge, "ChargeButtonListener", 0);
        run.waitFor(10, VipPanel.class);
    }

    @Test
    public void rechargePaidThroughTheSdkBringsTheGemsAndCountsTheCharge() throws Exception {
        // The SDK reports each payment as paid, so a charge credits gems at once.
        UCGameSDK.defaultSDK().setPaid(true);
        role = world.addRole(world.sdkAccount, 1, "Caocao", 20, 5000, 500, 80);
        role.charges = 1;
        run.enterCity();
        GameRun.click(MainActivity.gameView.currentPage(), 800009);
        ChargePanelView charge = run.waitFor(10, ChargePanelView.class);
        GameRun.clickNth(charge, "AmountClickListener", 0);
        // The first amount is refused with a message for a role that has already charged once.
        assertTrue(GameRun.shows(Strings.get(2131102414)));
        GameRun.clickNth(charge, "AmountClickListener", 2);
        // The third amount adds 300 gems to the 500, and the charge count rises from 1 to 2.
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 15) == 800, 10000L));
        assertEquals(800, role.gems);
        assertEquals(2, role.charges);
        assertTrue(GameRun.until(() -> GameState.player.chargeCount == 2, 10000L));
    }

    @Test
    public void marketShowsPricesBuysAndRefreshes() throws Exception {
        enterCity(20, 50000);
        // Posts the market's open message, as no button is laid out for it.
        post(20058);
        PanelView market = run.waitFor(10, PanelView.class);
        // Waits for the first item to be selected with a price of 1000.
        assertTrue(GameRun.until(() -> Catalog.selectedItem != null && Catalog.selectedItem.value == 1000, 10000L));
        // Buys 3 at 1000 each, so 50000 falls to 47000.
        confirm(market, "SellClickListener", "BuyConfirmListener", "3");
        assertTrue(GameRun.until(() -> Catalog.ownedItem != null && Catalog.ownedItem.value == 3 && GameState.player.money() == 47000, 15000L));
        // Selling 1 back leaves 2 owned and raises the money to 48000.
        confirm(market, "BuyClickListener5", "SellConfirmListener", "1");
        assertTrue(GameRun.until(() -> Catalog.ownedItem != null && Catalog.ownedItem.value == 2 && GameState.player.money() == 48000, 15000L));
        // The refresh sets the price to 1100 and costs 10 of the 500 gems.
        GameRun.click(market, 800000);
        assertTrue(GameRun.until(() -> Catalog.selectedItem != null && Catalog.selectedItem.value == 1100, 10000L));
        assertEquals(490, role.gems);
        assertEquals(48000, role.coins);
    }

    @Test
    public void marketRefusesTooLowALevelTooMuchTooLittleGoldAndOverselling() throws Exception {
        // Level 9 with 900 coins.
        enterCity(9, 900);
        post(20058);
        PanelView market = run.waitFor(10, PanelView.class);
        assertTrue(GameRun.until(() -> Catalog.selectedItem != null, 10000L));
        // The refresh is refused at this level with a message dialog.
        GameRun.click(market, 800000);
        assertTrue(GameRun.until(() -> count(MessageDialog2.class) == 1, 10000L));
        // Selling 5 is refused, and the message reports an owned count of 0.
        confirm(market, "BuyClickListener5", "SellConfirmListener", "5");
        assertTrue(GameRun.shows(Strings.getString(2131099663, TextUtil.formatCount("0"), PanelView.getStatusText(1))));
        // Buying 100 is refused with a selection dialog, and buying 1 is refused with a second
        // message; coins and gems stay unchanged.
        confirm(market, "SellClickListener", "BuyConfirmListener", "100");
        assertTrue(GameRun.until(() -> count(SelectIndexDialog.class) == 1, 10000L));
        confirm(market, "SellClickListener", "BuyConfirmListener", "1");
        assertTrue(GameRun.until(() -> count(MessageDialog2.class) == 2, 10000L));
        assertEquals(900, role.coins);
        assertEquals(500, role.gems);
    }

    @Test
    public void occupationSlotsRefillAndPlaceTheCard() throws Exception {
        enterCity(45, 5000);
        // This map point opens the occupation slots, which list eight entries.
        run.tapMap(300, 200);
        ExchangeView slots = run.waitFor(10, ExchangeView.class);
        assertTrue(GameRun.until(() -> slots.items4 != null && slots.items4.size() == 8, 10000L));
        // A refill costs 50 of the 500 gems and raises the stamina from 80 to 130.
        GameRun.clickNth(slots, "ShopBuyClickListener", 0);
        assertTrue(GameRun.until(() -> GameState.player.stamina == 130, 10000L));
        assertEquals(450, role.gems);
        GameRun.clickNth(slots, "ShopSlotClickListener", 0);
        // Placing into the first slot reports slot 4001 and makes it the active card.
        assertTrue(GameRun.shows("You hold a position at slot 4001"));
        assertTrue(GameRun.until(() -> slots.activeCard != null && slots.activeCard.itemId == 4001, 10000L));
    }

    @Test
    public void occupationRefusesTooFewGemsAndASecondPlacementWithinFiveMinutes() throws Exception {
        // 40 gems is below the 50 a refill needs.
        role = world.addRole(world.sdkAccount, 1, "Caocao", 45, 5000, 40, 80);
        run.enterCity();
        run.tapMap(300, 200);
        ExchangeView slots = run.waitFor(10, ExchangeView.class);
        assertTrue(GameRun.until(() -> slots.items4 != null && slots.items4.size() == 8, 10000L));
        GameRun.clickNth(slots, "ShopBuyClickListener", 0);
        assertTrue(GameRun.shows("Not enough gems: 50 needed."));
        GameRun.clickNth(slots, "ShopSlotClickListener", 0);
        assertTrue(GameRun.until(() -> slots.activeCard != null, 10000L));
        // A second placement right after the first is refused with a message, and the gems stay at
        // 40.
        GameRun.clickNth(slots, "ShopSlotClickListener", 1);
        assertTrue(GameRun.shows(Strings.get(2131102243)));
        assertEquals(40, role.gems);
    }

    @Test
    public void raidJoinTakesStaminaAndTheRaidShopSellsForTokens() throws Exception {
        role = world.addRole(world.sdkAccount, 1, "Caocao", 40, 5000, 500, 80);
        // The card grade and a stack of 10 raid tokens are set up before entering.
        role.card.grade = 4;
        role.items.add(token(10));
        run.enterCity();
        post(20061);
        RaidPanel raid = run.waitFor(10, RaidPanel.class);
        assertTrue(GameRun.until(() -> RaidPanel.selectedItem2 != null, 10000L));
        GameRun.clickNth(raid, "JoinClickListener", 0);
        assertTrue(GameRun.shows("You joined Yellow Turban camp."));
        // Joining takes 10 of the 80 stamina, brings the camp to 4 members and leaves one pending
        // raid.
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 45) == 70 && RaidPanel.selectedItem2.memberCount == 4
                && RaidInfo.pendingCount == 1, 10000L));
        // A second join is refused, and the stamina stays at 70.
        GameRun.clickNth(raid, "JoinClickListener", 0);
        assertTrue(GameRun.shows(Strings.getString(R.string.desc_max_point)));
        assertEquals(70, role.stamina);
        GameRun.clickNth(raid, "OpenRankingListener", 0);
        PurchaseView shop = run.waitFor(10, PurchaseView.class);
        GameRun.clickNth(shop, "ItemBuyListener", 0);
        assertTrue(GameRun.shows("Purchase successful."));
        // The first shop item costs 3 of the 10 tokens and adds item 5001.
        assertTrue(GameRun.until(() -> GameState.player.inventory.getCount(EconomyFlow.RAID_TOKEN) == 7
                && GameState.player.inventory.getCount(5001) == 1, 10000L));
        // The third item is bought into the bag.
        GameRun.clickNth(shop, "SelectItemListener", 2);
        GameRun.clickNth(shop, "ItemBuyListener", 0);
        assertTrue(GameRun.shows("Bought. The item is in your bag."));
    }

    @Test
    public void raidRefusesTooLittleStaminaAndTheShopTooFewTokens() throws Exception {
        // 5 stamina is below the 10 a join needs; two pebbles fill bag places, and no tokens are
        // held.
        role = world.addRole(world.sdkAccount, 1, "Caocao", 40, 5000, 500, 5);
        CardFlow.addItem(role, 7001, "Pebble", 1);
        CardFlow.addItem(role, 7002, "Pebble", 1);
        run.enterCity();
        post(20061);
        RaidPanel raid = run.waitFor(10, RaidPanel.class);
        assertTrue(GameRun.until(() -> RaidPanel.selectedItem2 != null, 10000L));
        GameRun.clickNth(raid, "JoinClickListener", 0);
        assertTrue(GameRun.shows("Joining needs 10 stamina."));
        GameRun.clickNth(raid, "OpenRankingListener", 0);
        PurchaseView shop = run.waitFor(10, PurchaseView.class);
        GameRun.clickNth(shop, "ItemBuyListener", 0);
        assertTrue(GameRun.shows("Not enough raid tokens."));
        assertEquals(5, role.stamina);
        GameRun.clickNth(shop, "SelectItemListener", 2);
        GameRun.clickNth(shop, "ItemBuyListener", 0);
        // The third shop item, a skill book, finds no free bag place and is refused.
        assertTrue("a skill book needs a free bag place", GameRun.until(() -> count(SelectIndexDialog.class) == 1, 10000L));
    }

    private static World.Item token(int count) {
        // Builds a raid token stack with the given count for role.items.
        World.Item token = new World.Item();
        token.id = EconomyFlow.RAID_TOKEN;
        token.name = "Raid token";
        token.count = count;
        return token;
    }

    /** Opens the buy or sell box of the market, types the amount and confirms it (the button the
     *  code names buy opens the sell box, and the other way round). */
    private static void confirm(PanelView market, String open, String ok, String amount) throws Exception {
        // Buttons of this listener that exist before the box opens are recorded, so the difference
        // below leaves only the new box's button.
        List<View> before = GameRun.listeners(market, ok);
        GameRun.clickNth(market, open, 0);
        List<View> found = new ArrayList<View>();
        assertTrue(GameRun.until(() -> {
            found.clear();
            found.addAll(GameRun.listeners(market, ok));
            found.removeAll(before);
            return found.size() > 0 && Catalog.selectedItem != null;
        }, 10000L));
        // The button's parent holds the amount field; each EditText in it gets the typed amount
        // before the click.
        ViewGroup box = (ViewGroup) found.get(0).getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof EditText) ((EditText) box.getChildAt(i)).setText(amount);
        }
        found.get(0).performClick();
    }

    /** Posts a screen's open message as the HUD listener does for buttons it never lays out. */
    private static void post(int code) {
        // obtainMessage with only a code carries no object.
        GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(code));
    }

    private void enterCity(int level, int coins) throws Exception {
        // Each role gets 500 gems and 80 stamina; only the level and coins vary.
        role = world.addRole(world.sdkAccount, 1, "Caocao", level, coins, 500, 80);
        run.enterCity();
    }

    private ItemListPanel openBlackMarket() throws Exception {
        // Waits up to 5 seconds for a previous market panel to go; the result is not checked.
        GameRun.until(() -> !(MainActivity.gameView.currentPage() instanceof ItemListPanel), 5000L);
        if (!(MainActivity.gameView.currentPage() instanceof ArmyPanel)) {
            // Unless the army panel is already showing, the current page's button must be visible
            // before it is clicked.
            assertEquals(View.VISIBLE, MainActivity.gameView.currentPage().findViewById(800000).getVisibility());
            GameRun.click(MainActivity.gameView.currentPage(), 800000);
        }
        ArmyPanel army = run.waitFor(10, ArmyPanel.class);
        // The army panel's third action button opens the black market.
        GameRun.clickNth(army, "ActionButtonClickListener", 2);
        return run.waitFor(10, ItemListPanel.class);
    }
}
