/*
 * Claims the player's pending reward count. After logging an analytics event, it queues a type-0
 * command with the count and the timestamp and flushes the queue. It then shows a message with the
 * count, sets the count to zero and rebuilds the panel.
 */
package view;

import android.view.View;

final class RewardClaimListener implements View.OnClickListener {
    final RewardPanel owner;

    RewardClaimListener(RewardPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ralronia.core.GameView.playPressAnimation(view, 1.1F);
        ralronia.core.Analytics.logEvent(2, 0);
        ralronia.core.Command.queue.addElement(ralronia.core.Command.create((byte) 0, ralronia.core.GameState.player.rewardCount, ralronia.core.GameState.player.timestamp));
        ralronia.core.GameState.flushCommands(true, (byte) 4);
        // Clearing claimed makes the next refreshPanel take its loading branch.
        this.owner.claimed = false;
        ralronia.core.GameView.addMessage(ralronia.core.Strings.getString(2131099918, String.valueOf(ralronia.core.GameState.player.rewardCount)));
        ralronia.core.GameState.player.rewardCount = 0;
        this.owner.refreshPanel();
    }
}
