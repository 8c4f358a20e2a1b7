package com.zendarel.sanguo.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.model.Challenge;
import standin.server.LadderFlow;
import standin.server.World;
import view.AlertPanel;
import view.ChallengePanel;
import view.CountdownPanel;
import view.ItemListView;
import view.ItemSelectPanel;
import view.MatchBoardView;
import view.MessageDialog2;
import view.RankPanel;
import view.SelectIndexDialog;

/** Official ranks, challenge ladder, leaderboards, money tree, tile game and its shop. */
@RunWith(RobolectricTestRunner.class)
public class LadderJobsTest {
    @Rule
    public final GameRun run = new GameRun();
    final World world = run.server.world;
    World.Role role;
    /**
     * Bound once to this test's world, after world is set from run.
     */
    final LadderFlow.Ladder ladder = LadderFlow.of(world);

    @Test
    public void leaderboardListsPlayersAndATapShowsThePlayer() throws Exception {
        enterCity(40, 100, 20000);
        // This map point opens the leaderboard: nine entries after the server is asked for
        // "ranking -1"; the first entry opens the world panel for "Caocao".
        run.tapMap(1620, 255);
        assertTrue(GameRun.until(() -> GameView.levelBarView != null && GameRun.listeners(GameView.levelBarView, "ZoomClickListener").size() == 9, 10000L));
        assertTrue(run.server.log.contains("ranking -1"));
        GameRun.clickNth(GameView.levelBarView, "ZoomClickListener", 0);
        assertTrue(GameRun.until(() -> GameView.worldPanel != null && GameState.worldPlayer != null && GameRun.text(GameView.worldPanel).contains("Caocao"), 10000L));

        // Opens the player list, which the server fills from "ranking 1"; the second entry, then
        // its sell-listener button, must load "Sunquan".
        GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20019, 1, 0));
        ItemSelectPanel players = run.waitFor(10, ItemSelectPanel.class);
        assertTrue(GameRun.until(() -> GameRun.listeners(players, "ItemSelectClickListener").size() == 9, 10000L));
        assertTrue(run.server.log.contains("ranking 1"));
        GameRun.clickNth(players, "ItemSelectClickListener", 1);
        GameRun.clickNth(players, "ItemSellClickListener", 0);
        assertTrue(GameRun.until(() -> GameState.worldPlayer != null && GameState.worldPlayer.name.equals("Sunquan"), 10000L));
    }

    @Test
    public void mapScreensNeedTheirLevels() throws Exception {
        // vip 19 is one below the lowest gate, so every tap only hints: money tree 20, ladder 25,
        // tile board 30 and ranks 35, as the screens each point opens in the other tests show.
        enterCity(19, 100, 20000);
        run.tapMap(1620, 540);
        assertTrue(GameRun.shows(Strings.format(2131099921, "20")));
        run.tapMap(1920, 250);
        assertTrue(GameRun.shows(Strings.format(2131099921, "25")));
        run.tapMap(2290, 545);
        assertTrue(GameRun.shows(Strings.format(2131099921, "30")));
        run.tapMap(1970, 540);
        assertTrue(GameRun.shows(Strings.format(2131099921, "35")));
    }


    @Test
    public void officialRankBuysTokensAndPromotes() throws Exception {
        // 60 stones and one star, enough for the promotion that follows.
        role(40, 100, 20000).stones = 60;
        ladder.of(role).stars = 1;
        run.enterCity();
        run.tapMap(1970, 540);
        RankPanel ranks = run.waitFor(10, RankPanel.class);
        // Two rank entries load after the server logs "officialrank 1".
        assertTrue(GameRun.until(() -> Catalog.ranks.size() == 2, 10000L));
        assertTrue(run.server.log.contains("officialrank 1"));
        GameRun.clickNth(ranks, "UpgradeClickListener2", 0);
        // Buying five tokens costs 5 × TOKEN_PRICE gems from the seeded 100.
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 15) == 100 - 5 * LadderFlow.TOKEN_PRICE, 10000L));
        GameRun.clickNth(ranks, "LevelUpClickListener", 0);
        // the client takes the 50 stones itself
        assertEquals(10, GameState.player.stones);
        // Promotion to grade 2 ("Major") must also reach the server: its stones drop to 10, its
        // gems match the client's, and the tokens are spent down to 0.
        assertTrue(GameRun.until(() -> GameState.player.grade == 2 && ranks.selectedIndex == 2, 10000L));
        assertEquals("Major", Catalog.rankAt(2).name);
        assertEquals(2, role.card.grade);
        assertEquals(10, role.stones);
        assertEquals(100 - 5 * LadderFlow.TOKEN_PRICE, role.gems);
        assertEquals(0, ladder.of(role).tokens);
    }

    @Test
    public void officialRankRefusesATokenPurchaseWhenEnoughAreHeldAndAPromotionWithoutStones() throws Exception {
        // Only 10 stones and five tokens already held, so both actions are refused.
        role(40, 100, 20000).stones = 10;
        ladder.of(role).tokens = 5;
        run.enterCity();
        run.tapMap(1970, 540);
        RankPanel ranks = run.waitFor(10, RankPanel.class);
        GameRun.clickNth(ranks, "UpgradeClickListener2", 0);
        assertTrue(GameRun.shows(Strings.get(2131099835)));
        GameRun.clickNth(ranks, "LevelUpClickListener", 0);
        // The refused promotion opens a SelectIndexDialog and leaves the server's grade at 1.
        assertTrue(GameRun.until(() -> GameRun.overlay(SelectIndexDialog.class) != null, 10000L));
        assertEquals(1, role.card.grade);
    }

    @Test
    public void challengeBeatsAPlayerAboveAndClaimsBothRewards() throws Exception {
        role(30, 100, 20000);
        // 19, so the win below makes it 20.
        ladder.of(role).rewardCount = 19;
        run.enterCity();
        run.tapMap(1920, 250);
        ChallengePanel ladderPanel = run.waitFor(10, ChallengePanel.class);
        assertTrue(GameRun.until(() -> ladderPanel.findViewById(800003) != null, 10000L));
        GameRun.click(ladderPanel, 800000);
        assertTrue(GameRun.until(() -> GameState.challenges.size() == 1, 10000L));
        // The second challenge is the lost one: completed, with the role's card, 2 attempts, 6
        // turns and score 0.
        GameRun.click(ladderPanel, 800000);
        assertTrue(GameRun.until(() -> GameState.challenges.size() == 2, 10000L));
        Challenge lost = (Challenge) GameState.challenges.get(1);
        assertTrue(lost.completed);
        assertEquals(role.card.cardId, lost.cardId);
        assertEquals(2, lost.attempts);
        assertEquals(6, lost.turns);
        assertEquals(0, lost.score);
        // Challenging the player above moves the role to rank 7 on both sides, raises the reward
        // count to 20 and adds a third challenge of 7 turns.
        GameRun.click(ladderPanel, 800003);
        assertTrue(GameRun.until(() -> GameState.currentRank == 7 && GameState.rewardCount == 20, 10000L));
        assertEquals(7, ladder.ladder.indexOf(Integer.valueOf(role.id)));
        assertEquals(3, Catalog.count(role.card.cardId, Integer.MAX_VALUE, 6));
        assertEquals(7, ((Challenge) GameState.challenges.get(2)).turns);
        assertTrue(GameRun.until(() -> GameRun.text(ladderPanel).contains("Zhugeliang")
                && GameRun.text(ladderPanel).contains("Challenge for " + role.name + " done"), 10000L));
        // Claiming adds 20 gems (100 to 120), and the next claim is more than 23 hours away.
        ladderPanel.rewardButton.performClick();
        assertTrue(GameRun.until(() -> role.gems == 120 && GameState.player.getStat((byte) 15) == 120
                && GameState.rewardEndTime > System.currentTimeMillis() + 23 * 3600000L, 10000L));
        // The second claim adds 20 coins (20000 to 20020) and shows an alert with "x20".
        ladderPanel.unlockButton.performClick();
        assertTrue(GameRun.until(() -> role.coins == 20020 && GameState.player.gold == 20020, 10000L));
        assertTrue(GameRun.until(() -> GameRun.overlay(AlertPanel.class) != null
                && GameRun.text(GameRun.overlay(AlertPanel.class)).contains(Strings.get(2131100954) + " x20"), 10000L));
    }

    @Test
    public void challengeRefusesACostlyChallengeAndEmptyClaims() throws Exception {
        // 9 gems, 14 challenges and a reward time an hour ahead.
        role(30, 9, 20000);
        ladder.of(role).challenges = 14;
        ladder.of(role).rewardTime = System.currentTimeMillis() + 3600000L;
        run.enterCity();
        run.tapMap(1920, 250);
        ChallengePanel ladderPanel = run.waitFor(10, ChallengePanel.class);
        assertTrue(GameRun.until(() -> ladderPanel.findViewById(800000) != null, 10000L));
        GameRun.click(ladderPanel, 800000);
        // The costly challenge is answered by a dialog; both claims are then refused, and
        // challenges and gems stay as seeded.
        assertTrue(GameRun.until(() -> GameRun.overlay(MessageDialog2.class) != null, 10000L));
        ladderPanel.rewardButton.performClick();
        assertTrue(GameRun.shows(Strings.get(2131102169)));
        ladderPanel.unlockButton.performClick();
        assertTrue(GameRun.shows(Strings.get(2131102176)));
        assertEquals(14, ladder.of(role).challenges);
        assertEquals(9, role.gems);
    }

    @Test
    public void moneyTreeRoundPaysTheShakenCoinsAndShowsItsRanking() throws Exception {
        role(25, 100, 20000);
        run.enterCity();
        run.tapMap(1620, 540);
        CountdownPanel tree = run.waitFor(10, CountdownPanel.class);
        // The accelerometer must be registered with the shadow manager before 800002 starts the
        // round, so the listeners can receive events.
        SensorManager sensors = (SensorManager) GameView.context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager shadow = Shadow.extract(sensors);
        shadow.addSensor(accelerometer);
        GameRun.click(tree, 800002);
        // Six readings of (20, 5, 9.8), 350 ms apart.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(350L);
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] { 20f, 5f, 9.8f }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        }
        // The prize is paid as 20000 plus lastPrize, at least five shakes must count, and the
        // round costs 2 gems (100 to 98).
        assertTrue(GameRun.until(() -> tree.lastPrize > 0 && role.coins == 20000 + tree.lastPrize, 15000L));
        assertTrue(tree.attempts >= 5);
        assertTrue(run.server.log.toString().contains("countdown_refresh"));
        assertEquals(98, role.gems);
        assertTrue(GameRun.until(() -> GameState.player.gold == role.coins, 10000L));
        // Reset, then boost, must end on the leaderboard with tab 2 selected and nine entries.
        GameRun.clickNth(tree, "ResetClickListener", 0);
        GameRun.clickNth(tree, "BoostClickListener", 0);
        assertTrue(GameRun.until(() -> GameView.levelBarView != null && GameView.levelBarView.selected == 2
                && GameRun.listeners(GameView.levelBarView, "ZoomClickListener").size() == 9, 10000L));
    }

    @Test
    public void moneyTreeRefusesARoundWithoutGems() throws Exception {
        // 1 gem: the round is refused with a dialog and the tree stops.
        role(25, 1, 20000);
        run.enterCity();
        run.tapMap(1620, 540);
        CountdownPanel tree = run.waitFor(10, CountdownPanel.class);
        GameRun.click(tree, 800002);
        assertTrue(GameRun.until(() -> GameRun.overlay(SelectIndexDialog.class) != null, 10000L));
        assertTrue(tree.stopped);
    }

    @Test
    public void tileRoundScoresItsClearsAndAnExtraPlayStartsTheNext() throws Exception {
        // Energy 100 and one play already made.
        role(35, 200, 20000).energy = 100;
        ladder.of(role).plays = 1;
        run.enterCity();
        run.tapMap(2290, 545);
        MatchBoardView board = run.waitFor(10, MatchBoardView.class);
        GameRun.click(board, 800007);
        playOut(board);
        // The finished round stores points on both sides and counts a second play.
        assertTrue(GameRun.until(() -> role.points > 0 && ladder.of(role).plays == 2, 15000L));
        assertEquals(GameState.player.points, role.points);
        // The extra play costs 50 gems (200 to 150) and restarts the board.
        GameRun.clickNth(board, "LearnClickListener", 0);
        assertTrue(GameRun.until(() -> board.started && ladder.of(role).extraPlays == 1, 10000L));
        assertEquals(150, role.gems);
    }

    @Test
    public void pointsShopListsItsOffersAndABuyTakesTheGold() throws Exception {
        role(35, 200, 20000);
        run.enterCity();
        run.tapMap(2290, 545);
        MatchBoardView board = run.waitFor(10, MatchBoardView.class);
        GameRun.click(board, 800004);
        ItemListView shop = run.waitFor(10, ItemListView.class);
        // Four offers; the first buy takes 500 coins (20000 to 19500) and brings the first item to
        // 4.
        assertTrue(GameRun.until(() -> GameRun.listeners(shop, "ItemClickListener2").size() == 4, 10000L));
        GameRun.clickNth(shop, "BuyClickListener", 0);
        assertTrue(GameRun.until(() -> role.coins == 19500 && GameState.player.gold == 19500, 10000L));
        assertEquals(4, role.items.get(0).count);
    }

    @Test
    public void tileGameRefusesAnExtraPlayWithoutEnergyAndTheShopABuyWithoutGold() throws Exception {
        // Energy 10, two plays and 100 coins, so the extra play and the buy are both refused.
        role(35, 200, 100).energy = 10;
        ladder.of(role).plays = 2;
        run.enterCity();
        run.tapMap(2290, 545);
        MatchBoardView board = run.waitFor(10, MatchBoardView.class);
        GameRun.clickNth(board, "LearnClickListener", 0);
        assertTrue(GameRun.until(() -> GameRun.overlay(SelectIndexDialog.class) != null, 10000L));
        GameRun.click(board, 800004);
        ItemListView shop = run.waitFor(10, ItemListView.class);
        GameRun.clickNth(shop, "BuyClickListener", 0);
        assertTrue(GameRun.shows(Strings.get(com.zendarel.sanguo.uc.R.string.insufficient_gold)));
        assertEquals(100, role.coins);
        assertEquals(0, ladder.of(role).extraPlays);
    }

    /** Clears groups of tiles until the board has none left. */
    private static void playOut(MatchBoardView board) throws Exception {
        // Caps the whole game at 90 seconds, so a board that never ends fails the final assert
        // instead of looping forever.
        long deadline = System.currentTimeMillis() + 90000L;
        while (board.started && System.currentTimeMillis() < deadline) {
            int[] cell = group(board.grid);
            // No pair left: waits up to 5 s for the board to end by itself.
            if (cell == null) {
                GameRun.until(() -> !board.started, 5000L);
                break;
            }
            View tile = board.tileViews[cell[0]][cell[1]];
            assertTrue(tile != null);
            // The tile is clicked twice to clear its group.
            tile.performClick();
            tile.performClick();
            // Waits until the clear has fully settled, so the next scan does not read the grid in
            // the middle of a removal.
            assertTrue(GameRun.until(() -> board.clearTime == -1 && board.matchedCells == null
                    && (board.removedCells == null || board.removedCells.isEmpty()), 10000L));
        }
        assertTrue(!board.started);
    }

    /**
     * Scans the 10×10 grid row by row for a nonzero cell equal to its lower or right neighbour;
     * e.g. grid[0][0] == grid[1][0] == 4 gives {0, 0}, and a grid with no such pair gives null.
     */
    private static int[] group(int[][] grid) {
        for (int h = 0; h < 10; h++) {
            for (int w = 0; w < 10; w++) {
                if (grid[h][w] == 0) continue;
                if ((h + 1 < 10 && grid[h + 1][w] == grid[h][w]) || (w + 1 < 10 && grid[h][w + 1] == grid[h][w])) {
                    return new int[] { h, w };
                }
            }
        }
        return null;
    }

    private void enterCity(int level, int gems, int coins) throws Exception {
        role(level, gems, coins);
        run.enterCity();
    }

    /** The role the client signs in with; vip is the level the city map gates on. */
    private World.Role role(int level, int gems, int coins) {
        // Keyword order for addRole: level, coins, gems, then 80.
        role = world.addRole(world.sdkAccount, 1, "Liubei", level, coins, gems, 80);
        // The city map gates its screens on vip, so it is set equal to the level.
        role.vip = level;
        return role;
    }
}
