/*
 * Routes taps on ActionMenuView toolbar buttons. After a 1.1 press animation it matches the view
 * id against a fixed list and posts that id's message code to GameView.dialogHandler. Several ids
 * are gated by player level: below the threshold it calls GameState.notifyLevelTooLow, shows
 * string 2131099921 formatted with the threshold, and returns before anything is posted or logged.
 * A few branches reset loader flags or clear the catalog before posting.
 */
package view;

import android.os.Message;
import android.view.View;
import ralronia.core.Analytics;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.net.Network;

final class ToolbarClickListener2 implements View.OnClickListener {
    final ActionMenuView owner;

    ToolbarClickListener2(ActionMenuView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1F);
        if (view != null) {
            // Locked buttons show the required level and stop here
            if (view.getId() == 800001) {
                // Example: a level-4 player tapping 800001 sees the message with "5" and nothing
                // is posted, while at level 5 message 20003 is queued.
                if (GameState.player.level < 5) {
                    GameState.notifyLevelTooLow();
                    // The text argument repeats the number in the check above, so the two must be
                    // changed together.
                    GameView.addMessage(Strings.format(2131099921, "5"));
                    return;
                }
                Message message = GameView.dialogHandler.obtainMessage(20003);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800005) {
                if (GameState.player.level < 12) {
                    GameState.notifyLevelTooLow();
                    GameView.addMessage(Strings.format(2131099921, "12"));
                    return;
                }
                Message message = GameView.dialogHandler.obtainMessage(20005);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800012) {
                if (GameState.player.level < 3) {
                    GameState.notifyLevelTooLow();
                    GameView.addMessage(Strings.format(2131099921, "3"));
                    return;
                }
                Message message = GameView.dialogHandler.obtainMessage(20006);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800002) {
                if (GameState.player.level < 30) {
                    GameState.notifyLevelTooLow();
                    GameView.addMessage(Strings.format(2131099921, "30"));
                    return;
                }
                Message message = GameView.dialogHandler.obtainMessage(20007);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800016) {
                // This branch has no level gate, and the message carries arg1 1 and arg2 0.
                Message message = GameView.dialogHandler.obtainMessage(20012, 1, 0);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800015) {
                // 800015 and 800013 share the level-15 gate but post different messages.
                if (GameState.player.level < 15) {
                    GameState.notifyLevelTooLow();
                    GameView.addMessage(Strings.format(2131099921, "15"));
                    return;
                }
                Message message = GameView.dialogHandler.obtainMessage(20013, 0, 0);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800013) {
                if (GameState.player.level < 15) {
                    GameState.notifyLevelTooLow();
                    GameView.addMessage(Strings.format(2131099921, "15"));
                    return;
                }
                // The flag is cleared before the message is queued, so it is already false when
                // 20021 is handled.
                Network.dialogDataLoaded = false;
                Message message = GameView.dialogHandler.obtainMessage(20021);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800017) {
                if (GameState.player.level < 14) {
                    GameState.notifyLevelTooLow();
                    GameView.addMessage(Strings.format(2131099921, "14"));
                    return;
                }
                Message message = GameView.dialogHandler.obtainMessage(20025);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800009) {
                Message message = GameView.dialogHandler.obtainMessage(20036);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800026) {
                // Unlike ItemClickListener7, this branch posts 20066 without setting
                // GameView.pendingMessage, so the last stored value remains.
                Message message = GameView.dialogHandler.obtainMessage(20066);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800000) {
                Message message = GameView.dialogHandler.obtainMessage(20042);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800007) {
                Message message = GameView.dialogHandler.obtainMessage(20043);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800018) {
                if (GameState.player.level < 25) {
                    GameState.notifyLevelTooLow();
                    GameView.addMessage(Strings.format(2131099921, "25"));
                    return;
                }
                Message message = GameView.dialogHandler.obtainMessage(20049);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800024) {
                ((MyImageButton) view).stopAnimation();
                Message message = GameView.dialogHandler.obtainMessage(20064);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800028) {
                // ViewerClickListener posts the same code after setting pendingMessage, which this
                // branch does not do.
                Message message = GameView.dialogHandler.obtainMessage(20071);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800003) {
                // Both the loaded flag and the entry list are reset before 20055 is queued.
                Network.catalogLoaded = false;
                Catalog.entries.clear();
                Message message = GameView.dialogHandler.obtainMessage(20055);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800021) {
                Message message = GameView.dialogHandler.obtainMessage(20058);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800022) {
                Message message = GameView.dialogHandler.obtainMessage(20060);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800023) {
                Message message = GameView.dialogHandler.obtainMessage(20061);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800025) {
                Message message = GameView.dialogHandler.obtainMessage(20065);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 800027) {
                Message message = GameView.dialogHandler.obtainMessage(20068);
                GameView.dialogHandler.sendMessage(message);
            } else {
                // Unmatched ids post nothing, but they still reach the analytics call below.
                view.getId();
            }

            // Logged for every non-null view that passed its level gate, including unmatched ids.
            Analytics.logEvent(6, 0);
        }
    }
}
