package view;

import android.view.View;

import ralronia.core.DataStore;
import ralronia.core.GameData;
import ralronia.core.GameUi;
import ralronia.model.SignInReward;

/**
 * Claims one sign-in day after checking, in order, the player, the reward data, whether the day is
 * reached and whether it is already claimed. Each failed check shows its own message.
 */
final class DayClaimClickListener implements android.view.View.OnClickListener {
	DayClaimClickListener(RewardGridView rewardgridview, int i) {
		grid = rewardgridview;
		day = i;
	}

	@Override
	public final void onClick(View view) {
		GameUi.playPressAnimation(view, 1.1F);
		if (GameData.player == null) {
			return;
		}
		SignInReward reward = DataStore.getSignInReward(day);
		if (reward == null) {
			GameUi.showMessageId(2131102265);
		} else {
			if (GameData.player.signInDays < day) {
				GameUi.showMessageId(2131102266);
			} else {
				if (RewardGridView.isDayClaimed(grid, day, GameData.player.signInFlags)) {
					GameUi.showMessageId(2131102267);
				} else {
					// The button is disabled before the request so a second tap cannot send a
					// duplicate claim while the first is in flight.
					view.setEnabled(false);
					GameUi.showLoading(grid.asRewardGrid(), GameUi.context);

					GameUi.showServerError(GameData.claimSignIn(day));
				}
			}
		}
	}

	final RewardGridView grid;
	final int day;
}
