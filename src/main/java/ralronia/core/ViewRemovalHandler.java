/*
 * Most cases cast msg.obj to the view type they expect, remove it from MainActivity.container,
 * call its onHide and then reset the matching static field or flag. Code 11 differs: it takes
 * GameView.dialogPanel from its static field and removes it as a page through removePanel. Codes
 * 20024 and 20039 also change game state after the view is detached, with a reward taken from the
 * closing overlay and a result built from the message's two int arguments.
 */
package ralronia.core;

import android.os.Handler;
import android.os.Message;

import com.zendarel.sanguo.uc.MainActivity;

import view.LoadingPanel;
import view.NumberTipView;
import view.MessageDialog;
import view.ImageBannerView;
import view.BubbleTipView;
import view.SkillTipView;
import view.DialogOverlay;
import view.InfoOverlayView;
import view.RewardDetailView;
import view.MessageListView;
import view.MenuPanel;
import view.RewardPanel;
import view.WorldPanel;
import view.GameOverlay;
import view.ServerPickerDialog;
import view.MessageDialog2;
import view.AlertPanel;
import view.BetView;
import view.HeaderView;
import view.LevelBarView;
import view.GridPanel;
import view.AnimatedOverlay;
import view.DrawerPanel;

/**
 * Detaches views opened by ViewMessageHandler under the same codes and clears the GameView field
 * or GameState flag that the opening case set. Nothing here is filtered by the current page. A
 * null obj is ignored. A non-null obj of another type throws ClassCastException, except where an
 * instanceof check is made.
 */
final class ViewRemovalHandler extends Handler {
    ViewRemovalHandler() {
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
        case 11:
            if (GameView.dialogPanel != null) {
                MainActivity.gameView.removePanel(GameView.dialogPanel);
                GameView.dialogPanel = null;
            }
            break;
        case 14:
            if (msg.obj != null) {
                HeaderView popData11 = (HeaderView)msg.obj;
                MainActivity.container.removeView(popData11);
                popData11.onHide();
            }
            break;
        case 20009:
            if (msg.obj != null) {
                DialogOverlay sidePanel = (DialogOverlay)msg.obj;
                MainActivity.container.removeView(sidePanel);
                sidePanel.onHide();
                // dialogOverlay is cleared whenever a DialogOverlay is removed, whichever instance
                // was passed.
                GameView.dialogOverlay = null;
            }
            break;
        case 20010:
            if (msg.obj != null) {
                MessageDialog dialog = (MessageDialog)msg.obj;
                MainActivity.container.removeView(dialog);
                dialog.onHide();
            }
            break;
        case 20022:
            if (msg.obj != null) {
                MessageListView messageList = (MessageListView)msg.obj;
                MainActivity.container.removeView(messageList);
                messageList.onHide();
            }
            break;
        case 20024:
            if (msg.obj != null && msg.obj instanceof InfoOverlayView) {
                InfoOverlayView infoOverlay = (InfoOverlayView)msg.obj;
                MainActivity.container.removeView(infoOverlay);
                infoOverlay.onHide();
                // pushBusy is cleared on every InfoOverlayView removal, whether or not a reward
                // follows.
                GameView.pushBusy = false;
                // A reward is applied only when data2 is present with a positive count; with a
                // count of 0 the overlay is detached and nothing else changes.
                if (infoOverlay.data2 != null && infoOverlay.data2.count > 0) {
                    // close the open troop panel before the reward is applied
                    if (MainActivity.gameView.betView != null) {
                        // sendMessage only queues the 20032 request, while applyReward below runs
                        // within this call.
                        Message removeMessage = GameView.resourceHandler.obtainMessage(20032, MainActivity.gameView.betView);
                        GameView.resourceHandler.sendMessage(removeMessage);
                    }

                    GameState.applyReward(infoOverlay.data2.count, infoOverlay.data2.extraA, infoOverlay.data2.extraB, true);
                }
            }
            break;
        case 20029:
            if (msg.obj != null) {
                LoadingPanel loadingPanel = (LoadingPanel)msg.obj;
                MainActivity.container.removeView(loadingPanel);
                loadingPanel.onHide();
                // 20029 and 20031 both reset GameView.dialogPanel, the same field that code 11
                // removes through removePanel.
                GameView.dialogPanel = null;
            }
            break;
        case 20031:
            if (msg.obj != null) {
                AlertPanel aihandler2 = (AlertPanel)msg.obj;
                MainActivity.container.removeView(aihandler2);
                aihandler2.onHide();
                GameView.dialogPanel = null;
            }
            break;
        case 20032:
            if (msg.obj != null && msg.obj instanceof BetView) {
                BetView betView = (BetView)msg.obj;
                // running is set false before the view is detached and hidden.
                betView.running = false;
                MainActivity.container.removeView(betView);
                betView.onHide();
                MainActivity.gameView.betView = null;
            }
            break;
        case 20037:
            if (msg.obj != null) {
                NumberTipView numberTip = (NumberTipView)msg.obj;
                MainActivity.container.removeView(numberTip);
                numberTip.onHide();
            }
            break;
        case 20039:
            if (msg.obj != null) {
                BubbleTipView price = (BubbleTipView)msg.obj;
                MainActivity.container.removeView(price);
                // Both result fields are reset before onHide runs.
                GameState.resultPanelShown = false;
                GameState.resultPanel = null;
                price.onHide();
                // Both arguments are stored and applyResult runs if either is positive: arg1 0
                // with arg2 3 is applied, while 0 and 0 leave the previous resultArg1 and
                // resultArg2 in place.
                if (msg.arg1 > 0 || msg.arg2 > 0) {
                    GameState.resultArg1 = msg.arg1;
                    GameState.resultArg2 = msg.arg2;
                    GameState.applyResult();
                }
            }
            break;
        case 20044:
            if (msg.obj != null) {
                GameOverlay gameOverlay = (GameOverlay)msg.obj;
                MainActivity.container.removeView(gameOverlay);
                gameOverlay.onHide();
            }
            break;
        case 20045:
            if (msg.obj != null && msg.obj instanceof GridPanel) {
                GridPanel gridPanel = (GridPanel)msg.obj;
                MainActivity.container.removeView(gridPanel);
                gridPanel.onHide();
            }
            break;
        case 20047:
            if (msg.obj != null) {
                ServerPickerDialog mapDialog2 = (ServerPickerDialog)msg.obj;
                MainActivity.container.removeView(mapDialog2);
                mapDialog2.onHide();
            }
            break;
        case 20049:
            if (msg.obj != null) {
                RewardPanel rewardPanel = (RewardPanel)msg.obj;
                MainActivity.container.removeView(rewardPanel);
                rewardPanel.onHide();
                GameView.rewardPanel = null;
            }
            break;
        case 20050:
            if (msg.obj != null) {
                MessageDialog2 messageDialog2 = (MessageDialog2)msg.obj;
                MainActivity.container.removeView(messageDialog2);
                messageDialog2.onHide();
            }
            break;
        case 20051:
            if (msg.obj != null) {
                WorldPanel worldPanel = (WorldPanel)msg.obj;
                MainActivity.container.removeView(worldPanel);
                worldPanel.onHide();
                GameView.worldPanel = null;
            }
            break;
        case 20054:
            if (msg.obj != null) {
                ImageBannerView banner = (ImageBannerView)msg.obj;
                // The banner is also dropped from gameView.hashset before it leaves the container.
                MainActivity.gameView.hashset.remove(banner);
                MainActivity.container.removeView(banner);
                banner.onHide();
            }
            break;
        case 20056:
            if (msg.obj != null && msg.obj instanceof AnimatedOverlay) {
                AnimatedOverlay overlay = (AnimatedOverlay)msg.obj;
                MainActivity.container.removeView(overlay);
                overlay.onHide();
                // The field is cleared only while it still refers to this overlay, so removing an
                // older overlay keeps the one currently recorded.
                if (overlay == GameView.overlay) {
                    GameView.overlay = null;
                }
            }
            break;
        case 20063:
            if (msg.obj != null && msg.obj instanceof RewardDetailView) {
                RewardDetailView rewardDetail = (RewardDetailView)msg.obj;
                MainActivity.container.removeView(rewardDetail);
                rewardDetail.onHide();
                GameView.rewardDetailView = null;
                GameState.rewardActive = false;
            }
            break;
        case 20065:
            if (msg.obj != null) {
                DrawerPanel drawerPanel = (DrawerPanel)msg.obj;
                MainActivity.container.removeView(drawerPanel);
                drawerPanel.onHide();
                // GameView.drawerPanel is set to null whichever drawer the message carries, so a
                // request carrying an older drawer also clears the field.
                GameView.drawerPanel = null;
            }
            break;
        case 20067:
            if (msg.obj != null) {
                MenuPanel menuPanel = (MenuPanel)msg.obj;
                MainActivity.container.removeView(menuPanel);
                menuPanel.onHide();
            }
            break;
        case 20070:
            if (msg.obj != null) {
                // tipShown is lowered before the cast; this case detaches the tip without calling
                // onHide.
                GameState.tipShown = false;
                SkillTipView skillTip = (SkillTipView)msg.obj;
                MainActivity.container.removeView(skillTip);
            }
            break;
        case 20072:
            if (msg.obj != null) {
                LevelBarView levelBar = (LevelBarView)msg.obj;
                MainActivity.container.removeView(levelBar);
                levelBar.onHide();
                GameView.levelBarView = null;
            }
        }

    }
}
