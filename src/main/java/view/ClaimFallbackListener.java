/*
 * Handles taps on the coin button of the reward detail panel. When the reward lists no bonuses, it
 * posts message 20063 carrying the panel, opens a recharge panel, queues a command for the player
 * and flushes the queue, then adds local reward entries by level and flags a refresh.
 */
package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.model.RewardEntry;

final class ClaimFallbackListener implements android.view.View.OnClickListener {
	ClaimFallbackListener(RewardDetailView rewarddetailview) {
		panel = rewarddetailview;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);
		// With a non-empty bonus list the tap only plays the press animation.
		if (panel.rewardData.bonuses != null && panel.rewardData.bonuses.size() > 0) {
			return;
		}
		Message message = GameView.resourceHandler.obtainMessage(20063, panel
				.self());
		GameView.resourceHandler.sendMessage(message);
		// Opens the recharge panel in addition to posting the close message for this panel.
		ChargePanelView creditsPanel = new ChargePanelView(
				GameView.context);
		MainActivity.gameView.addPanel(creditsPanel);
		Command command = Command.create((byte) 1, (short) 0, GameState.player.id);
		Command.queue.addElement(command);
		GameState.flushCommands(true, (byte) 13);
		GameState.addPacket(new RewardEntry(panel.rewardData.baseUnit, panel.rewardData.baseAmount, (byte) 1, null));
		// Level 2 adds the second amount, and level 3 adds the third as well.
		if (panel.rewardData.level >= 2) {
			GameState.addPacket(new RewardEntry(panel.rewardData.secondAmount, (byte) 2, null));
		}
		if (panel.rewardData.level >= 3) {
			GameState.addPacket(new RewardEntry(panel.rewardData.thirdAmount, (byte) 2, null));
		}
		GameState.refreshPending = true;
	}

	final RewardDetailView panel;
}
