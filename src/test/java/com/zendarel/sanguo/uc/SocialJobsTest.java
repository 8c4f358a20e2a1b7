/*
 * Exercises chat, friends and mail, server notices and popups, the idle tip and sound options,
 * each test adding a role to the server world, entering the city and then driving views by
 * listener class name or view id. The social field reads the same world, so its chat, mails,
 * friends and blocked lists show what reached the server, while MessageLog, GameState and GameView
 * statics show what the client got. The @Before step resets market, message-log and catalog
 * statics, which a new test instance does not reset. The helpers at the end wait for pages and
 * texts and find rows and listeners.
 */
package com.zendarel.sanguo.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ralronia.core.Analytics;
import ralronia.core.Catalog;
import ralronia.core.GameConfig;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.MessageLog;
import ralronia.net.Network;
import standin.server.PacketWriter;
import standin.server.SocialFlow;
import standin.server.World;
import view.ActionMenuView;
import view.CardListView;
import view.DialogOverlay;
import view.LoadingPanel;
import view.NumberTipView;
import view.SkillTipView;
import view.MarketPanel;

/** Chat, friends and messages, notices and popups, tutorial tips, sound. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * Time limit in milliseconds given to every GameRun.until wait in this class.
     */
    private static final long WAIT = 20000L;
    @Rule
    public final GameRun run = new GameRun();
    private World.Role role;
    /**
     * Field initializers run in declaration order, so run already exists here; declared above run,
     * this line would throw a NullPointerException.
     */
    private final SocialFlow.Social social = SocialFlow.of(run.server.world);

    @Before
    public void start() throws Exception {
        MarketPanel.lastSendTime = -1L;
        MarketPanel.redrawPending = false;
        MessageLog.clear();
        Catalog.lastFetchTime = 0L;
        Catalog.items.clear();
    }

    @Test
    public void chatSendsWorldLinesWithAnEmojiAndWhispersAPlayerFromItsLine() throws Exception {
        ActionMenuView menu = enter(20);
        GameRun.click(menu, 800016);
        MarketPanel chat = page(MarketPanel.class);
        // The first InputInsertListener view adds its insert ahead of the typed text; the line the
        // server keeps starts with Lord, the role name enter gave.
        GameRun.listeners(chat, "InputInsertListener").get(0).performClick();
        EditText input = (EditText) chat.findViewById(100024);
        input.append("Hello all");
        GameRun.listener(chat, "SendClickListener").performClick();
        // Kind 113 is the same kind the pushed line below uses, so one's own and others' world
        // lines land in one log.
        assertTrue(GameRun.until(() -> logged(113, "Hello all"), WAIT));
        assertEquals("Lord: 0Hello all", social.chat.get(0));

        run.server.push(SocialFlow.line(113, "Who joins the raid?", "Caocao", 20001, "", 0));
        assertTrue(GameRun.until(() -> logged(113, "Who joins the raid?"), WAIT));
        GameRun.click(chat, 10000002);
        GameRun.click(chat, 10000000);
        assertTrue(GameRun.text(chat).contains("Hello all") && GameRun.text(chat).contains("Who joins the raid?"));

        // Choosing the line puts its sender's id 20001 into view 100018, and ItemSelectListener
        // then switches the panel to mode 2 with that sender as recipient.
        row(chat, "Who joins the raid?").performClick();
        assertTrue(GameRun.text(chat.findViewById(100018)).contains("20001"));
        GameRun.listener(chat, "ItemSelectListener").performClick();
        assertEquals(2, chat.mode);
        EditText whisper = (EditText) chat.findViewById(100024);
        whisper.setText("Count me in");
        GameRun.listener(chat, "SendClickListener").performClick();
        // The whisper is logged under kind 109 and stored on the server as a mail to 20001.
        assertTrue(GameRun.until(() -> logged(109, "Count me in"), WAIT));
        assertEquals(20001, social.mails.get(social.mails.size() - 1).receiverId);
        assertEquals("Count me in", social.mails.get(social.mails.size() - 1).text);
    }

    @Test
    public void chatAddsBlocksAndViewsAPlayerFromItsLine() throws Exception {
        ActionMenuView menu = enter(20);
        GameRun.click(menu, 800016);
        MarketPanel chat = page(MarketPanel.class);
        run.server.push(SocialFlow.line(113, "Anyone?", "Lvbu", 20003, "", 0));
        assertTrue(GameRun.until(() -> logged(113, "Anyone?"), WAIT));
        GameRun.click(chat, 10000002);
        GameRun.click(chat, 10000000);
        // Lvbu is id 20003 in the pushed line, the id the friends and blocked lists are checked
        // for.
        row(chat, "Anyone?").performClick();
        GameRun.listener(chat, "TargetOptionListener").performClick();
        assertTrue(GameRun.shows("Lvbu is now your friend."));
        assertTrue(social.friends.contains(20003));

        row(chat, "Anyone?").performClick();
        GameRun.listener(chat, "ItemRemoveListener").performClick();
        assertTrue(GameRun.shows("Lvbu is blocked."));
        assertTrue(social.blocked.contains(20003) && !social.friends.contains(20003));

        row(chat, "Anyone?").performClick();
        GameRun.listener(chat, "ItemActionListener").performClick();
        assertTrue(GameRun.until(() -> GameRun.shown(20051), WAIT));
    }

    @Test
    public void chatRefusesEmptyLongAndTooQuickLinesAndAWhisperWithoutRecipient() throws Exception {
        ActionMenuView menu = enter(20);
        GameRun.click(menu, 800016);
        MarketPanel chat = page(MarketPanel.class);
        EditText input = (EditText) chat.findViewById(100024);
        // A line of only spaces is dropped before any packet is queued.
        input.setText("   ");
        GameRun.listener(chat, "SendClickListener").performClick();
        assertTrue(Network.outgoing.isEmpty());

        // 61 characters, one more than the 60 the message allows.
        input.setText("1234567890123456789012345678901234567890123456789012345678901");
        GameRun.listener(chat, "SendClickListener").performClick();
        assertTrue(GameRun.shows("at most 60 characters"));

        input.setText("First line");
        GameRun.listener(chat, "SendClickListener").performClick();
        assertTrue(GameRun.until(() -> logged(113, "First line"), WAIT));
        // Sent right after the first line, the second hits the 20-second limit.
        input.setText("Second line");
        GameRun.listener(chat, "SendClickListener").performClick();
        assertTrue(GameRun.shows("one message every 20 seconds"));

        // The second and third insert views are used back to back, and the second insert must be
        // refused.
        GameRun.listeners(chat, "InputInsertListener").get(1).performClick();
        GameRun.listeners(chat, "InputInsertListener").get(2).performClick();
        assertTrue(GameRun.shows("Already inserted."));

        // View 10000001 turns to whispers with no player chosen, so sending must ask for a
        // recipient.
        GameRun.click(chat, 10000001);
        EditText whisper = (EditText) chat.findViewById(100024);
        whisper.setText("Hello?");
        GameRun.listener(chat, "SendClickListener").performClick();
        assertTrue(GameRun.shows("Choose another player to whisper to."));
        // Only First line reached the server; the other four sends were refused on the client.
        assertEquals(1, social.chat.size());
    }

    @Test
    public void friendsListDeletesBlocksWhispersAndReadsAConversation() throws Exception {
        World world = run.server.world;
        // The role is added by hand, not by enter, so the mail below can be addressed to its id
        // before the city loads.
        role = world.addRole(world.sdkAccount, 1, "Lord", 20, 5000, 100, 60);
        // Caocao, id 20001, mails the role two of item 101 with the text the detail view must
        // show.
        social.send(20001, "Caocao", role.id, "Lord", "A gift for you", 101, 2);
        ActionMenuView menu = run.enterCity();
        GameRun.click(menu, 800013);
        CardListView friends = page(CardListView.class);
        // Caocao and Sunquan are already the role's friends in the world before anything changes.
        showsText(friends, "Caocao", "Sunquan");

        GameRun.listeners(friends, "SelectItemListener2").get(0).performClick();
        assertTrue(GameRun.until(() -> GameRun.text(friends.detailView).contains("A gift for you"), WAIT));
        GameRun.listener(friends.detailView, "ItemClickListener3").performClick();
        assertTrue(GameRun.shows("Claimed Stamina pill x2."));
        assertTrue(social.mails.get(0).claimed);
        // The server's first item stack of the role reads 5 once the 2 are claimed, and the client
        // inventory must reach the same count for item 101.
        assertEquals(5, role.items.get(0).count);
        assertTrue(GameRun.until(() -> GameState.player.inventory.getCount((byte) 101) == 5, WAIT));
        EditText reply = (EditText) GameRun.find(friends.detailView, EditText.class);
        reply.setText("Thank you for the pills");
        GameRun.listener(friends.detailView, "SendClickListener2").performClick();
        // The reply becomes the second mail, after the gift.
        assertTrue(GameRun.until(() -> social.mails.size() == 2, WAIT));
        assertEquals("Thank you for the pills", social.mails.get(1).text);

        row(friends, "Sunquan").performClick();
        GameRun.listener(friends, "ReleaseSlotListener").performClick();
        assertTrue(GameRun.shows("Sunquan was removed from your friends."));
        // Sunquan is id 20002, so the removal shows in social.friends.
        assertFalse(social.friends.contains(20002));

        row(friends, "Caocao").performClick();
        GameRun.listener(friends, "ReleaseAndRefundListener").performClick();
        assertTrue(GameRun.shows("Caocao is blocked."));
        assertTrue(social.blocked.contains(20001));
        // Caocao must still be listed on the view that 10000001 opens after being blocked.
        GameRun.click(friends, 10000001);
        assertTrue(GameRun.until(() -> GameRun.text(friends).contains("Caocao"), WAIT));
    }

    @Test
    public void friendsListOpensAWhisperAndAddsARecommendedPlayer() throws Exception {
        ActionMenuView menu = enter(20);
        GameRun.click(menu, 800013);
        CardListView friends = page(CardListView.class);
        showsText(friends, "Caocao");
        row(friends, "Caocao").performClick();
        // OpenDetailListener leaves the friends page for the chat panel in mode 2, with Caocao as
        // recipient.
        GameRun.listener(friends, "OpenDetailListener").performClick();
        MarketPanel chat = page(MarketPanel.class);
        assertEquals(2, chat.mode);
        assertEquals("Caocao", chat.selectedName);
        // The friend list in view 100019 lets the recipient be switched; each CopyStateListener
        // view is one friend, and the one with Sunquan is clicked.
        GameRun.listener(chat, "FilterClickListener").performClick();
        showsText(chat.findViewById(100019), "Sunquan");
        for (View friend : GameRun.listeners(chat, "CopyStateListener")) {
            if (GameRun.text(friend).contains("Sunquan")) friend.performClick();
        }
        assertEquals("Sunquan", chat.selectedName);
        ((EditText) chat.findViewById(100024)).setText("See you at the gate");
        GameRun.listener(chat, "SendClickListener").performClick();
        assertTrue(GameRun.until(() -> social.mails.size() == 1 && social.mails.get(0).receiverId == 20002, WAIT));

        GameRun.click(menu, 800013);
        CardListView again = page(CardListView.class);
        showsText(again, "Caocao");
        ((EditText) GameRun.find(again, EditText.class)).setText("2");
        GameRun.listener(again, "PageInputListener").performClick();
        showsText(again, "Dianwei");
        assertFalse(GameRun.text(again).contains("Lvbu"));
        // The first add view on that page belongs to Dianwei, id 20008.
        GameRun.listeners(again, "RemoveFromListListener").get(0).performClick();
        assertTrue(GameRun.shows("Dianwei is now your friend."));
        assertTrue(social.friends.contains(20008));

        GameRun.click(again, 1000001);
        GameRun.listener(again, "DisableRefreshFlagListener").performClick();
        showsText(again, "Caocao", "Simayi");
        assertFalse(GameRun.text(again).contains("Zhouyu"));
    }

    @Test
    public void friendsListNeedsLevel15() throws Exception {
        ActionMenuView menu = enter(10);
        GameRun.click(menu, 800013);
        // At level 10 the menu button is refused with a message naming level 15, and the friends
        // page never opens.
        assertTrue(GameRun.shows("15"));
        assertFalse(MainActivity.gameView.currentPage() instanceof CardListView);
    }

    @Test
    public void noticesFromTheServerAndPopupsShow() throws Exception {
        enter(20);
        // Notices of kinds 98 and 112 go through SocialFlow, while packets 22, 23 and 108 are
        // written raw as status plus payload; 108 carries status -1 and its text must still be
        // shown.
        SocialFlow.notice(run.server, 98, "Server maintenance at midnight");
        SocialFlow.notice(run.server, 112, "Caocao reached level 31");
        run.server.push(new PacketWriter(22).status(0).utf("The siege begins in 10 minutes"));
        run.server.push(new PacketWriter(23).status(0).writeLong(1800000000000L));
        run.server.push(new PacketWriter(108).status(-1).utf("The arena is closed."));
        assertTrue(GameRun.until(() -> GameState.systemNotices.contains("Server maintenance at midnight"), WAIT));
        // Packet 23 carries 1800000000000, so serverTime above 1790000000000 proves the value was
        // read.
        assertTrue(GameRun.until(() -> GameState.serverTime > 1790000000000L, WAIT));
        // All three texts must surface as messages, which seen checks across polls because
        // lastMessage holds only one text at a time.
        assertTrue(seen("Caocao reached level 31", "The siege begins in 10 minutes", "The arena is closed."));

        // Each static GameView call below must put its own overlay class on screen.
        GameView.showTextDialog(1, "You found a chest");
        assertTrue(GameRun.until(() -> GameRun.overlay(NumberTipView.class) != null, WAIT));
        GameView.showDialog("Rules of the arena");
        assertTrue(GameRun.until(() -> GameRun.overlay(DialogOverlay.class) != null && GameRun.text(GameRun.overlay(DialogOverlay.class)).contains("Rules of the arena"), WAIT));
        GameView.showLoadingPanel("Loading the map");
        assertTrue(GameRun.until(() -> GameRun.overlay(LoadingPanel.class) != null, WAIT));
        ArrayList<String> rewards = new ArrayList<String>();
        rewards.add("Gold x500");
        GameView.showItemList(rewards);
        assertTrue(GameRun.until(() -> GameRun.overlay(view.AlertPanel.class) != null && GameRun.text(GameRun.overlay(view.AlertPanel.class)).contains("Gold x500"), WAIT));
        GameView.showPopupNoAnim(1, 100, 1);
        assertTrue(GameRun.until(() -> GameRun.overlay(view.MessageDialog2.class) != null, WAIT));
    }

    @Test
    public void hudShowsTheButtonsOfTheLevelAndAnIdleTipOpensItsScreen() throws Exception {
        ActionMenuView menu = enter(20);
        assertEquals(View.VISIBLE, menu.findViewById(800025).getVisibility());
        assertEquals(View.INVISIBLE, menu.findViewById(800002).getVisibility());
        // Moving the last press 31 seconds back is what brings up the SkillTipView the test waits
        // for.
        GameView.lastPressTime = System.currentTimeMillis() - 31000L;
        assertTrue("no tip; page " + MainActivity.gameView.currentPage(), GameRun.until(() -> GameRun.overlay(SkillTipView.class) != null, WAIT));
        SkillTipView tip = GameRun.overlay(SkillTipView.class);
        GameRun.listener(tip, "ItemActionClickListener").performClick();
        // The first click must leave the same tip open; only the second closes it and opens its
        // target.
        assertTrue(GameRun.overlay(SkillTipView.class) == tip);
        GameRun.listener(tip, "ItemActionClickListener").performClick();
        // Target screen per tip.skillType, by index: skillType 2 expects screen 20040, and 6 to 8
        // all expect 20005; index 0 holds 0.
        int[] targets = { 0, 20001, 20040, 20041, 20030, 20020, 20005, 20005, 20005, 20006, 20014, 20017, 20018, 20004, 20003, 20034 };
        assertTrue("tip " + tip.skillType + "; page " + MainActivity.gameView.currentPage() + "; message " + GameView.lastMessage,
                GameRun.until(() -> GameRun.overlay(SkillTipView.class) == null && GameRun.shown(targets[tip.skillType]), WAIT));
    }

    @Test
    public void musicOfCityAndBattleVolumeKeysPausesAndVibrationFollowTheOptions() throws Exception {
        World world = run.server.world;
        role = world.addRole(world.sdkAccount, 1, "Lord", 20, 5000, 100, 60);
        // The stage is set before entering so the city loads with it.
        role.stage = 3;
        run.enterCity();
        // Music state 2 is awaited in the city; the DialogPanel reached at the end must come with
        // state 5.
        assertTrue(GameRun.until(() -> Analytics.musicState == 2, WAIT));
        assertEquals(GameConfig.musicOption, Analytics.musicOn);
        AudioManager audio = (AudioManager) run.activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5, volume up must give 6 and volume down 5 again, with soundKeysEnabled
        // on.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        GameConfig.soundKeysEnabled = true;
        run.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        run.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        GameRun.click(MainActivity.gameView.actionMenu, 800016);
        MarketPanel chat = page(MarketPanel.class);
        // View 100020 toggles MarketPanel.paused: the first click sets it, the second clears it.
        GameRun.click(chat, 100020);
        assertTrue(MarketPanel.paused);
        GameRun.click(chat, 100020);
        assertFalse(MarketPanel.paused);

        Vibrator vibrator = (Vibrator) run.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // With vibration off a 200 ms request must not vibrate; with it on, the vibrator records
        // 200 ms.
        GameConfig.vibrationEnabled = false;
        GameView.vibrate(run.activity, 200L);
        assertFalse(Shadows.shadowOf(vibrator).isVibrating());
        GameConfig.vibrationEnabled = true;
        GameView.vibrate(run.activity, 200L);
        assertEquals(200L, Shadows.shadowOf(vibrator).getMilliseconds());

        GameRun.click(chat, 1000001);
        run.waitFor(10, ActionMenuView.class);
        // Tapping the map at 290, 510 leads to the TaskPanel, from which the second stage-open
        // view, a bet overlay and then an upgrade view lead into the DialogPanel.
        run.tapMap(290, 510);
        run.waitFor(10, view.TaskPanel.class);
        clickWhenShown(MainActivity.gameView.currentPage(), "StageOpenListener", 1);
        assertTrue(GameRun.until(() -> GameRun.overlay(view.BetView.class) != null, WAIT));
        clickWhenShown(GameRun.overlay(view.BetView.class), "BuyClickListener6", 0);
        assertTrue(GameRun.until(() -> GameRun.overlay(view.GridPanel.class) != null, WAIT));
        clickWhenShown(GameRun.overlay(view.GridPanel.class), "UpgradeClickListener", 0);
        assertTrue(GameRun.until(() -> MainActivity.gameView.currentPage() instanceof view.DialogPanel && Analytics.musicState == 5, WAIT));
    }

    // --- steps ---

    private ActionMenuView enter(int level) throws Exception {
        // Adds Lord under key 1 with the given level and fixed other stats to the SDK account,
        // keeps it in role, and enters the city.
        World world = run.server.world;
        role = world.addRole(world.sdkAccount, 1, "Lord", level, 5000, 100, 60);
        return run.enterCity();
    }

    private <T> T page(Class<T> type) throws Exception {
        // Pages are awaited with state 10, as the city menu is; the class is what differs.
        return run.waitFor(10, type);
    }

    private void showsText(View root, String... texts) throws Exception {
        // Waits until every text appears in the root's combined text; on failure the message shows
        // that text, the server log and the last game message.
        boolean found = GameRun.until(() -> {
            String all = GameRun.text(root);
            for (String text : texts) {
                if (!all.contains(text)) return false;
            }
            return true;
        }, WAIT);
        assertTrue("shown: " + GameRun.text(root) + "; server log " + run.server.log + "; message " + GameView.lastMessage, found);
    }

    /** Waits until the game has shown each text as a message, one after another. */
    private static boolean seen(String... texts) throws Exception {
        // The set lives across polls, so a text counts once seen in lastMessage or textQueue even
        // if it is gone by the next poll.
        java.util.Set<String> shown = new java.util.HashSet<String>();
        return GameRun.until(() -> {
            shown.add(String.valueOf(GameView.lastMessage));
            synchronized (GameView.textQueue) {
                shown.addAll(GameView.textQueue);
            }
            for (String text : texts) {
                if (!shown.contains(text)) return false;
            }
            return true;
        }, WAIT);
    }

    private static boolean logged(int kind, String text) {
        ralronia.game.Entry[] lines = MessageLog.messages((short) kind);
        // A null log, null entries and entries without code are skipped; a match is any entry
        // whose code contains the text.
        for (int i = 0; lines != null && i < lines.length; i++) {
            if (lines[i] != null && lines[i].code != null && lines[i].code.contains(text)) return true;
        }
        return false;
    }

    /** The clickable view under root whose text contains the given text. */
    private static View row(View root, String contains) {
        // First pass: views with either listener whose own text matches. Second pass:
        // SelectAndShowListener views whose parent holds the text, for rows where the label sits
        // beside the clickable.
        for (View view : GameRun.listeners(root, "ItemSelectListener2", "SelectAndShowListener")) {
            if (GameRun.text(view).contains(contains)) return view;
        }
        for (View view : GameRun.listeners(root, "SelectAndShowListener")) {
            if (GameRun.text((View) view.getParent()).contains(contains)) return view;
        }
        // No match fails the test with the whole page text.
        throw new AssertionError("no row with " + contains + " in " + GameRun.text(root));
    }

    private static void clickWhenShown(View root, String listener, int n) throws Exception {
        // n counts from zero, so n of 1 waits for at least two such views and clicks the second.
        assertTrue("no " + listener + " in " + root, GameRun.until(() -> GameRun.listeners(root, listener).size() > n, WAIT));
        GameRun.listeners(root, listener).get(n).performClick();
    }
}
