/*
 * Gates an action in DrawerPanel on player level 25. Below that level it notifies GameState and
 * adds a message naming 25. Otherwise it sends message 20065 with the owner's content to the
 * resource handler, then message 20049 to the dialog handler.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class StaminaCheckClickListener implements View.OnClickListener {
    final DrawerPanel owner;

    StaminaCheckClickListener(DrawerPanel drawerPanel) {
        this.owner = drawerPanel;
    }

    public final void onClick(View v) {
        // The press time is recorded before the level check, so refused presses are timed as well.
        GameView.lastPressTime = System.currentTimeMillis();
        // Level 25 itself passes; only levels below 25 are refused.
        if (GameState.player.level < 25) {
            GameState.notifyLevelTooLow();
            GameView.addMessage(Strings.format(2131099921, "25"));
            return;
        }
        // The two messages are sent in a fixed order: first the content to the resource handler,
        // then the dialog request.
        Message msg = GameView.resourceHandler.obtainMessage(20065, this.owner.getContent());
        GameView.resourceHandler.sendMessage(msg);
        msg = GameView.dialogHandler.obtainMessage(20049);
        GameView.dialogHandler.sendMessage(msg);
    }
}
