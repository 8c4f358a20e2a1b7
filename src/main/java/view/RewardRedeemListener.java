/*
 * Exchanges all reward points at a cost of rewardPoints / 2500 gems, using integer division, so
 * 7600 points cost 3 gems. If the player has fewer gems, it opens a SelectIndexDialog and changes
 * nothing. Otherwise it deducts the gems as resource type 15, queues a type-1 command with the
 * full point total and the timestamp, and flushes. It then shows a message with the total, sets
 * the points to zero, clears claimed and rebuilds the panel.
 */
package view;

import android.view.View;

final class RewardRedeemListener implements View.OnClickListener {
    final RewardPanel owner;

    RewardRedeemListener(RewardPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ralronia.core.GameView.playPressAnimation(view, 1.1F);
        if (ralronia.core.GameState.player.gems < (ralronia.core.GameState.player.rewardPoints / 2500)) {
            ralronia.core.GameView.showDialogView(new SelectIndexDialog(ralronia.core.GameView.context, 0));
        } else {
            ralronia.core.GameState.player.addResource((byte) 15, -(ralronia.core.GameState.player.rewardPoints / 2500));
            ralronia.core.Command.queue.addElement(ralronia.core.Command.create((byte) 1, ralronia.core.GameState.player.rewardPoints, ralronia.core.GameState.player.timestamp));
            ralronia.core.GameState.flushCommands(true, (byte) 4);
            this.owner.claimed = false;
            ralronia.core.GameView.addMessage(ralronia.core.Strings.getString(com.zendarel.sanguo.uc.R.string.points_exchanged, String.valueOf(ralronia.core.GameState.player.rewardPoints)));
            ralronia.core.GameState.player.rewardPoints = 0;
            this.owner.refreshPanel();
        }
    }
}
