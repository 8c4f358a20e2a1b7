/*
 * Dispatches refresh messages on the thread whose looper this handler is bound to. Codes 1, 6 and
 * 12 are handled up front and return. Every other code first resolves a target panel, from msg.obj
 * or else from the game view's current page, and then a second switch on the same code calls that
 * panel's specific rebuild method, chosen by arg1. The handler keeps no state of its own; it reads
 * and changes MainActivity's game view, container and current panel, and the game view's page
 * stack.
 */
package ralronia.core;

import android.os.Handler;
import android.os.Message;

import com.zendarel.sanguo.uc.MainActivity;

import view.ActionMenuView;
import view.BasePanel;
import view.BetView;
import view.BonusPanelView;
import view.CardDialogView;
import view.CardListDialog;
import view.CardListPanel;
import view.CardListView;
import view.ChallengePanel;
import view.CountdownPanel;
import view.ItemListPanel;
import view.ItemListView;
import view.ItemSelectPanel;
import view.LevelBarView;
import view.MarketPanel;
import view.LookupListView;
import view.MatchBoardView;
import view.MembershipCardView;
import view.MemoryCleanDialog;
import view.MissionPanel;
import view.NameGenPanel;
import view.PanelView;
import view.PurchaseView;
import view.RaidPanel;
import view.RankPanel;
import view.ResultView;
import view.RewardGridView;
import view.RewardPanel;
import view.SelectionView;
import view.ServerSelectPanel;
import view.ShopPanel;
import view.ShopView;
import view.SkillView;
import view.TabbedGridView;
import view.UnitDetailView;
import view.UpgradePanel;
import view.UpgradePanel2;

/**
 * Refreshes open screens on the UI thread. msg.what is the screen's type (or 1, 6, 12 for the HUD,
 * the loader and page removal), msg.obj the screen, arg1 what changed.
 */
final class MessageHandlerImpl extends Handler {
    /**
     * With no Looper argument the Handler binds to the looper of the thread that constructs it, so
     * it must be created on a thread that has one, and all messages then run on that thread.
     */
    MessageHandlerImpl() {
    }

    @Override
    public final void handleMessage(Message msg) {
        Object obj = msg.obj;
        switch (msg.what) {
            // Action menu messages forward both args to the menu; an obj of any other type is
            // dropped without trying the page fallback below.
            case 1:
                if (obj instanceof ActionMenuView) {
                    ((ActionMenuView) obj).handleAction(msg.arg1, msg.arg2);
                }
                return;
            case 6:
                // The dialog held by the game view wins over msg.obj, which is still passed
                // through as the third argument; obj is only used as the dialog itself when the
                // game view or its dialog is null.
                if (MainActivity.gameView != null && MainActivity.gameView.memoryCleanDialog != null) {
                    MainActivity.gameView.memoryCleanDialog.handleMessage(msg.arg1, msg.arg2, obj);
                } else if (obj instanceof MemoryCleanDialog) {
                    ((MemoryCleanDialog) obj).handleMessage(msg.arg1, msg.arg2, obj);
                }
                return;
            case 12:
                if (obj instanceof BasePanel) {
                    removePage((BasePanel) obj);
                }
                return;
            // Every other code goes on to find a target panel.
            default:
                break;
        }
        BasePanel panel = null;
        // A panel passed in obj is used even if its type differs from msg.what; only the
        // instanceof checks in the second switch guard against a mismatch.
        if (obj instanceof BasePanel) {
            panel = (BasePanel) obj;
        } else if (MainActivity.gameView != null) {
            // no screen given: the open page of that type
            BasePanel page = MainActivity.gameView.currentPage();
            // The current page is only used when its type equals the code: code 20025 reaches a
            // page of type 20025, but is dropped while a page of another type is on top.
            if (page != null && page.type == msg.what) {
                panel = page;
            }
        }
        // With neither a panel in obj nor a matching current page, the message is dropped.
        if (panel == null) {
            return;
        }
        // Cases differ on a panel of the wrong class: some fall back to the generic refresh,
        // others ignore the message entirely, so moving a code between the two styles changes what
        // an unrelated screen sees.
        switch (msg.what) {
            case 20004:
                if (!(panel instanceof SkillView)) {
                    panel.refresh();
                    break;
                }
                // arg1 of 1 updates only the countdown; any other value redraws the whole skill
                // view.
                if (msg.arg1 == 1) {
                    ((SkillView) panel).updateCountdown();
                } else {
                    ((SkillView) panel).refresh();
                }
                break;
            case 20005:
                // arg1 is passed straight through as the shop mode.
                if (panel instanceof ShopPanel) {
                    ((ShopPanel) panel).setMode(msg.arg1);
                }
                break;
            case 20006:
                if (!(panel instanceof UpgradePanel2)) {
                    panel.refresh();
                    break;
                }
                // arg1 selects the redraw: 1 the detail area, 2 the stats of the selected item,
                // anything else a full refresh.
                if (msg.arg1 == 1) {
                    ((UpgradePanel2) panel).refreshDetail();
                } else if (msg.arg1 == 2) {
                    // A panel released since the post has no selection left to redraw.
                    if (panel.selectedItem != null) ((UpgradePanel2) panel).showStats(panel.selectedItem);
                } else {
                    ((UpgradePanel2) panel).refresh();
                }
                break;
            case 20007:
                if (panel instanceof SelectionView) {
                    ((SelectionView) panel).rebuildList();
                    ((SelectionView) panel).refresh(null);
                }
                break;
            case 20008:
                if (panel instanceof UnitDetailView) {
                    ((UnitDetailView) panel).refreshAll();
                }
                break;
            case 20011:
                if (panel instanceof TabbedGridView) {
                    ((TabbedGridView) panel).refreshGrid();
                }
                break;
            case 20014: {
                if (!(panel instanceof CardDialogView)) {
                    panel.refresh();
                    break;
                }
                CardDialogView cardDialog = (CardDialogView) panel;
                // Values 2, 4 and 1 close the open dialog before showing the detail panel, the
                // card list or new texts; any other arg1 refreshes the texts and leaves the dialog
                // open.
                if (msg.arg1 == 2) {
                    cardDialog.removeDialog();
                    cardDialog.showDetailPanel();
                } else if (msg.arg1 == 4) {
                    cardDialog.removeDialog();
                    cardDialog.showCardList();
                } else if (msg.arg1 == 1) {
                    cardDialog.removeDialog();
                    cardDialog.refreshTexts();
                } else {
                    cardDialog.refreshTexts();
                }
                break;
            }
            case 20016:
                if (!(panel instanceof CardListPanel)) {
                    panel.refresh();
                    break;
                }
                ((CardListPanel) panel).refreshTip();
                // Card list panels get their tip redone first and then the same generic refresh
                // any other panel gets here.
                panel.refresh();
                break;
            case 20017: {
                if (!(panel instanceof UpgradePanel)) {
                    panel.refresh();
                    break;
                }
                UpgradePanel upgradePanel = (UpgradePanel) panel;
                // arg1 1 and 2 only start an animation; any other value rebuilds the whole panel.
                if (msg.arg1 == 1) {
                    upgradePanel.startShakeAnimation();
                } else if (msg.arg1 == 2) {
                    upgradePanel.startPulseAnimation();
                } else {
                    upgradePanel.buildPanel();
                }
                break;
            }
            case 20018:
                if (panel instanceof ChallengePanel) {
                    ((ChallengePanel) panel).refresh();
                }
                break;
            case 20019:
                if (panel instanceof ItemSelectPanel) {
                    ((ItemSelectPanel) panel).refreshItemList();
                }
                break;
            case 20020:
                // On a rank panel both the rank list and the upgrade part are rebuilt, the list
                // first.
                if (!(panel instanceof RankPanel)) {
                    panel.refresh();
                    break;
                }
                ((RankPanel) panel).buildRankList();
                ((RankPanel) panel).buildUpgradePanel();
                break;
            case 20021: {
                if (!(panel instanceof CardListView)) {
                    panel.refresh();
                    break;
                }
                CardListView cardList = (CardListView) panel;
                // arg1 picks the view: 3 the item list, 4 rank, 5 recent with argument 0, 6
                // detail; every other value, 0 included, builds the pending view.
                if (msg.arg1 == 3) {
                    cardList.rebuildItemList();
                } else if (msg.arg1 == 4) {
                    cardList.buildRankView();
                } else if (msg.arg1 == 5) {
                    cardList.buildRecentView(0);
                } else if (msg.arg1 == 6) {
                    cardList.showDetail();
                } else {
                    cardList.buildPendingView();
                }
                break;
            }
            case 20025:
                // Unlike most nearby cases this one puts the generic refresh in its else branch,
                // with the same effect as the early-break pattern.
                if (panel instanceof MissionPanel) {
                    ((MissionPanel) panel).buildStageList();
                } else {
                    panel.refresh();
                }
                break;
            case 20027:
                if (!(panel instanceof MembershipCardView)) {
                    panel.refresh();
                    break;
                }
                // arg1 1 rebuilds the layout; anything else only updates its text.
                if (msg.arg1 == 1) {
                    ((MembershipCardView) panel).buildLayout();
                } else {
                    ((MembershipCardView) panel).refreshText();
                }
                break;
            case 20028:
                if (panel instanceof ItemListPanel) {
                    ((ItemListPanel) panel).refreshList();
                }
                break;
            case 20030: {
                if (!(panel instanceof MatchBoardView)) {
                    panel.refresh();
                    break;
                }
                MatchBoardView board = (MatchBoardView) panel;
                // arg1 3 starts a new game, 1 redraws the board with a false flag, 2 pops an
                // effect, and any other value does a plain refresh.
                if (msg.arg1 == 3) {
                    board.newGame();
                } else if (msg.arg1 == 1) {
                    board.redrawBoard(false);
                } else if (msg.arg1 == 2) {
                    board.popEffect();
                } else {
                    board.refresh();
                }
                break;
            }
            case 20032:
                if (panel instanceof BetView) {
                    // A running bet view always shows its countdown, whatever arg1 says; only a
                    // stopped one looks at arg1, 2 for the cost text and anything else for the
                    // actions.
                    if (((BetView) panel).running) {
                        ((BetView) panel).showCountdown();
                    } else if (msg.arg1 == 2) {
                        ((BetView) panel).updateCostText();
                    } else {
                        ((BetView) panel).refreshActions();
                    }
                }
                break;
            case 20033:
                if (panel instanceof ItemListView) {
                    ((ItemListView) panel).populateList();
                }
                break;
            case 20035:
                if (panel instanceof CardListDialog) {
                    ((CardListDialog) panel).buildCardList();
                }
                break;
            case 20041:
                if (panel instanceof CountdownPanel) {
                    ((CountdownPanel) panel).updateCountdown();
                }
                break;
            case 20043:
                if (panel instanceof ShopView) {
                    ((ShopView) panel).buildList();
                }
                break;
            case 20046:
                if (panel instanceof ServerSelectPanel) {
                    ((ServerSelectPanel) panel).enableButtons();
                }
                break;
            case 20049:
                if (panel instanceof RewardPanel) {
                    ((RewardPanel) panel).refreshPanel();
                }
                break;
            case 20053:
                if (panel instanceof NameGenPanel) {
                    ((NameGenPanel) panel).enableControls();
                }
                break;
            case 20055:
                if (panel instanceof LookupListView) {
                    ((LookupListView) panel).refreshList();
                }
                break;
            case 20058:
                if (panel instanceof PanelView) {
                    ((PanelView) panel).buildPanel();
                }
                break;
            case 20061:
                if (panel instanceof RaidPanel) {
                    ((RaidPanel) panel).buildLayout();
                }
                break;
            case 20062:
                if (panel instanceof PurchaseView) {
                    ((PurchaseView) panel).buildItemList();
                }
                break;
            case 20064:
                if (panel instanceof RewardGridView) {
                    ((RewardGridView) panel).buildLayout();
                }
                break;
            case 20071: {
                if (!(panel instanceof BonusPanelView)) {
                    panel.refresh();
                    break;
                }
                BonusPanelView bonusPanel = (BonusPanelView) panel;
                // The loading indicator is removed for the bonus panel before any of the three
                // rebuilds, so it goes away whichever arg1 arrives.
                GameView.removeLoading(bonusPanel);
                if (msg.arg1 == 2) {
                    bonusPanel.refreshTexts();
                } else if (msg.arg1 == 3) {
                    bonusPanel.buildResultPanel();
                } else {
                    bonusPanel.rebuildMenu();
                }
                break;
            }
            // A result view is fed its own current selection again before its detail is redrawn.
            case 20038:
                if (panel instanceof ResultView) {
                    ((ResultView) panel).setData(((ResultView) panel).selection);
                    ((ResultView) panel).refreshDetail();
                }
                break;
            case 20012:
                if (panel instanceof MarketPanel) {
                    ((MarketPanel) panel).toggleList(false);
                }
                break;
            case 20072:
                if (panel instanceof LevelBarView) {
                    ((LevelBarView) panel).refreshDetail();
                }
                break;
            // Any code not listed above, with whatever panel was found, gets the generic refresh.
            default:
                // 20002, 20012, 20015, 20048, 20051, 20066, 20068 ...
                panel.refresh();
                break;
        }
    }

    /**
     * Takes a page off the stack; if it is on screen, the page below it takes its place.
     */
    private static void removePage(BasePanel panel) {
        // The page is taken off the stack even when it is not on screen; if the game view is null
        // the stack is left alone.
        GameView view = MainActivity.gameView;
        if (view != null) {
            view.pageStack.removeElement(panel);
        }
        // The swap only happens when the removed page is the current panel; the top is read after
        // removal, so it is the page that was below, and it becomes current before the old page
        // hides and the new one shows. With no game view or an empty stack the current panel
        // becomes null.
        if (MainActivity.container != null && MainActivity.currentPanel == panel) {
            BasePanel top = view != null ? view.currentPage() : null;
            MainActivity.setCurrentPanel(top);
            panel.onHide();
            if (top != null) {
                top.onShow();
            }
        }
    }
}
