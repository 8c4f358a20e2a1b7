/*
 * Handles the claim button of the reward detail panel: it posts message 20063 with the panel,
 * queues and flushes a command for the player, then adds local reward entries for the base amount,
 * for the extra amounts the level unlocks, and for the first bonus.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.model.RechargeBonus;
import ralronia.model.RewardEntry;

final class ClaimRewardListener2 implements android.view.View.OnClickListener {
	ClaimRewardListener2(RewardDetailView rewarddetailview) {
		panel = rewarddetailview;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);
		GameState.refreshPending = true;
		Message message = GameView.resourceHandler.obtainMessage(20063, panel
				.self());
		GameView.resourceHandler.sendMessage(message);
		Command command = Command.create((byte) 1, (short) 0, GameState.player.id);
		Command.queue.addElement(command);
		GameState.flushCommands(true, (byte) 13);
		GameState.addPacket(new RewardEntry(panel.rewardData.baseUnit, panel.rewardData.baseAmount,
				(byte) 1, null));
		// This is the same level rule as the panel's icons: level 2 unlocks the second amount,
		// level 3 the third.
		if (panel.rewardData.level >= 2) {
			GameState.addPacket(new RewardEntry(panel.rewardData.secondAmount, (byte) 2, null));
		}
		if (panel.rewardData.level >= 3) {
			GameState.addPacket(new RewardEntry(panel.rewardData.thirdAmount, (byte) 2, null));
		}
		if (panel.rewardData.bonuses != null
				&& panel.rewardData.bonuses.size() > 0) {
			// Only the first bonus counts, and only when both its cost and its amount are
			// positive.
			RechargeBonus yuanbao = (RechargeBonus) panel.rewardData.bonuses.get(0);
			if (yuanbao != null && yuanbao.cost > 0 && yuanbao.amount > 0) {
				GameState.addPacket(new RewardEntry(yuanbao.amount, (byte) 2, null));
			}
		}
		return;
	}

	final RewardDetailView panel;
}
