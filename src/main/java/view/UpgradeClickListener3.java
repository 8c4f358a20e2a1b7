/*
 * Handles the unlock button. With no rewards waiting it shows a message. Otherwise it queues a
 * command for the current card, adds a packet entry holding the reward count, zeroes the count and
 * rebuilds the status panel.
 */
package view;

import android.view.View;

import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.model.RewardEntry;

final class UpgradeClickListener3 implements View.OnClickListener {
    final ChallengePanel panel;

    UpgradeClickListener3(final ChallengePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        if (GameState.rewardCount <= 0) {
            GameView.showMessageId(2131102176);
        }
        else {
            Command cmd = Command.create((byte)3, (short)0, GameState.currentCard.cardId);
            Command.queue.addElement(cmd);
            GameState.flushCommands(false, (byte)13);
            // The entry is built before the count is cleared, so it carries the count being
            // claimed. The rebuild then shows zero and the no-reward image.
            GameState.addPacket(new RewardEntry(GameState.rewardCount, (byte)4, null));
            GameState.rewardCount = 0;
            panel.buildStatusPanel();
        }
    }
}
