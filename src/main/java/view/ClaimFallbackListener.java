package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Command;
import ralronia.core.GameData;
import ralronia.core.GameUi;
import ralronia.model.RewardEntry;

/**
 * Bonus-button handler. It acts only when the reward has no bonuses.
 */
final class ClaimFallbackListener implements android.view.View.OnClickListener {
	ClaimFallbackListener(RewardDetailView rewarddetailview) {
		panel = rewarddetailview;
	}

	@Override
	public final void onClick(View view) {
		GameUi.playPressAnimation(view, 1.1F);
		// With bonuses present, nothing happens beyond the press animation.
		if (panel.rewardData.bonuses != null && panel.rewardData.bonuses.size() > 0) {
			return;
		}
		Message message = GameUi.resourceHandler.obtainMessage(20063, panel
				.self());
		GameUi.resourceHandler.sendMessage(message);
		// Opens a CreditsPanel in addition to posting the close message for this panel.
		CreditsPanel creditsPanel = new CreditsPanel(
				GameUi.context);
		MainActivity.gameView.showPanel(creditsPanel);
		Command command = Command.create((byte) 1, (short) 0, GameData.player.id);
		Command.pending.addElement(command);
		GameData.setState(true, (byte) 13);
		// Grants the base entry and the level-gated entries the same way as the main claim, but
		// never a bonus entry. refreshPending is set only at the end.
		GameData.addReward(new RewardEntry(panel.rewardData.baseUnit, panel.rewardData.baseAmount, (byte) 1, null));
		if (panel.rewardData.level >= 2) {
			GameData.addReward(new RewardEntry(panel.rewardData.secondAmount, (byte) 2, null));
		}
		if (panel.rewardData.level >= 3) {
			GameData.addReward(new RewardEntry(panel.rewardData.thirdAmount, (byte) 2, null));
		}
		GameData.refreshPending = true;
	}

	final RewardDetailView panel;
}
