/*
 * Tap handler that plays the press animation, logs analytics event 4 and flushes the pending panel
 * message before making its grid the current panel.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameView;
import ralronia.core.Analytics;

final class OpenRewardPageListener implements android.view.View.OnClickListener {
	OpenRewardPageListener(RewardGridView rewardgridview) {
		grid = rewardgridview;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);
		Analytics.logEvent(4, 0);
		BasePanel.flushPendingMessage();
		MainActivity.gameView.setCurrentPanel(grid.asRewardGrid());
	}

	final RewardGridView grid;
}
