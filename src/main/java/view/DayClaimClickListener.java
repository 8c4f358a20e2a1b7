/*
 * Claim handler for one sign-in day: it rejects the tap with a message when the day has no reward,
 * is not yet reached or is already claimed, and otherwise sends the claim request.
 */
package view;

import android.view.View;

import ralronia.core.DataStore;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.model.SignInReward;

final class DayClaimClickListener implements android.view.View.OnClickListener {
	DayClaimClickListener(RewardGridView rewardgridview, int i) {
		grid = rewardgridview;
		day = i;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);
		if (GameState.player == null) {
			return;
		}
		SignInReward reward = DataStore.getSignInReward(day);
		if (reward == null) {
			GameView.showMessageId(2131102265);
		} else {
			if (GameState.player.signInDays < day) {
				GameView.showMessageId(2131102266);
			} else {
				if (RewardGridView.isDayClaimed(grid, day, GameState.player.signInFlags)) {
					GameView.showMessageId(2131102267);
				} else {
					// Disabling the button blocks repeat taps while the request queued below is
					// pending.
					view.setEnabled(false);
					GameView.showLoading(grid.asRewardGrid(), GameView.context);

					GameView.addQueuedText(GameState.claimSignIn(day));
				}
			}
		}
	}

	final RewardGridView grid;
	final int day;
}
