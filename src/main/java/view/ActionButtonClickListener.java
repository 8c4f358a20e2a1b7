/*
 * Handles a click on one of an army panel's action buttons. It looks up the button's entry in
 * ArmyPanel.itemIds and checks the player's level against a threshold fixed for that entry. It
 * then either posts a message id to GameView.dialogHandler or opens a skill panel. Before handing
 * off, it stores the panel's type in the shared static GameView.pendingMessage.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

/**
 * One instance is bound to each button, and owner and action are fixed when it is built. action
 * must be a valid index into ArmyPanel.itemIds, or the array lookup in onClick throws.
 */
final class ActionButtonClickListener implements View.OnClickListener {

    /**
     * This ArmyPanel.
     */
    final ArmyPanel owner;

    /**
     * The index into the panel's item ids.
     */
    final int action;

    /**
     * Only references are stored here. owner.type is read when a click arrives, not when the
     * listener is created.
     */
    ActionButtonClickListener(ArmyPanel armyPanel, int i) {
        this.owner = armyPanel;
        this.action = i;
    }

    @Override
    final public void onClick(View view) {
        // The press animation plays on every click, including refused ones and ids that fall
        // through to default.
        GameView.playPressAnimation(view, 1.1f);
        // Each entry needs a minimum player level before its dialog opens
        switch (ArmyPanel.itemIds[action]) {

            // Entry 100 is the only case with no level check. It never reads GameState.player, so
            // it still works when that is null.
            case 100: {
                // pendingMessage is set before the dialog message is sent. A player below the
                // required level returns earlier in the other cases and leaves it unchanged.
                GameView.pendingMessage = owner.type;
                GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20001));
                return;
            }
            case 101: {
                // Each check uses <, so the stated level itself passes. At level 21 this case
                // shows the message with "22" and returns; at level 22 it opens the dialog. Every
                // case except 100 needs GameState.player to be non-null.
                if (GameState.player.playerLevel < 22) {
                    // The refusal is a format string filled with the threshold as text. The string
                    // passed must match the number in the comparison, or the player is told the
                    // wrong requirement.
                    GameView.addMessage(Strings.format(2131099921, "22"));
                    return;
                }
                GameView.pendingMessage = owner.type;
                GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20040));
                return;
            }
            case 102: {
                if (GameState.player.playerLevel < 40) {
                    GameView.addMessage(Strings.format(2131099921, "40"));
                    return;
                }
                GameView.pendingMessage = owner.type;
                GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20028));
                return;
            }
            case 103: {
                if (GameState.player.playerLevel < 33) {
                    GameView.addMessage(Strings.format(2131099921, "33"));
                    return;
                }
                GameView.pendingMessage = owner.type;
                // Entry 103 opens no dialog. It builds a SkillView, adds it through
                // MainActivity.gameView, and only then calls refresh.
                SkillView skillView = new SkillView(GameView.context);
                MainActivity.gameView.addPanel(skillView);
                skillView.refresh();
                return;
            }
            case 104: {
                if (GameState.player.playerLevel < 25) {
                    GameView.addMessage(Strings.format(2131099921, "25"));
                    return;
                }
                GameView.pendingMessage = owner.type;
                GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20018));
                return;
            }
            case 105: {
                if (GameState.player.playerLevel < 35) {
                    GameView.addMessage(Strings.format(2131099921, "35"));
                    return;
                }
                GameView.pendingMessage = owner.type;
                GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20020));
                return;
            }
            // Entries 105 and 106 share the level 35 threshold but send different message ids.
            case 106: {
                if (GameState.player.playerLevel < 35) {
                    GameView.addMessage(Strings.format(2131099921, "35"));
                    return;
                }
                GameView.pendingMessage = owner.type;
                GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20017));
                return;
            }
            case 107: {
                if (GameState.player.playerLevel < 20) {
                    GameView.addMessage(Strings.format(2131099921, "20"));
                    return;
                }
                GameView.pendingMessage = owner.type;
                GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20041));
                return;
            }
            case 108: {
                if (GameState.player.playerLevel < 30) {
                    GameView.addMessage(Strings.format(2131099921, "30"));
                    return;
                }
                GameView.pendingMessage = owner.type;
                GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20030));
                return;
            }
            case 109: {
                if (GameState.player.playerLevel < 12) {
                    GameView.addMessage(Strings.format(2131099921, "12"));
                    return;
                }
                GameView.pendingMessage = owner.type;
                // Entries 109 and 110 send the same message id, 20005. They differ only in arg1 (3
                // versus 2) and in the required level (12 versus 22).
                GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20005, 3, 0, null));
                return;
            }
            case 110: {
                if (GameState.player.playerLevel < 22) {
                    GameView.addMessage(Strings.format(2131099921, "22"));
                    return;
                }
                GameView.pendingMessage = owner.type;
                GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20005, 2, 0, null));
                return;
            }
            case 111: {
                if (GameState.player.playerLevel < 3) {
                    GameView.addMessage(Strings.format(2131099921, "3"));
                    return;
                }
                GameView.pendingMessage = owner.type;
                GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20006));
                return;
            }
            case 112: {
                if (GameState.player.playerLevel < 5) {
                    GameView.addMessage(Strings.format(2131099921, "5"));
                    return;
                }
                GameView.pendingMessage = owner.type;
                GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20014));
                return;
            }
            // Ids outside 100 to 112 do nothing beyond the press animation.
            default:
                break;
        }
    }
}
