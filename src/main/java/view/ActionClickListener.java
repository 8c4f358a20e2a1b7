/*
 * Handles the reward button. Until a claim is ready it only shows a message, picked by the rank
 * that was captured when the button was built. Once a claim is ready and a current card exists, it
 * queues a claim command for that card and rebuilds the status panel.
 */
package view;

import android.view.View;

import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;

final class ActionClickListener implements View.OnClickListener {
    final ChallengePanel panel;
    final int level;

    ActionClickListener(final ChallengePanel panel, int level) {
        super();
        this.panel = panel;
        this.level = level;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        if (!GameState.readyToClaim) {
            int msgId = 2131102170;
            // level is the rank passed in by buildStatusPanel, so it keeps the value from the last
            // rebuild, not the current one.
            if (level >= 10) msgId = 2131102169;
            GameView.showMessageId(msgId);
        }
        else if (GameState.currentCard != null) {
            Command cmd = Command.create((byte)2, (short)0, GameState.currentCard.cardId);
            Command.queue.addElement(cmd);
            GameState.flushCommands(false, (byte)13);
            // The flag is cleared before the rebuild, so the new button gets the non-claim image
            // and later clicks show the message instead of queuing again.
            GameState.readyToClaim = false;
            panel.buildStatusPanel();
        }
    }
}
