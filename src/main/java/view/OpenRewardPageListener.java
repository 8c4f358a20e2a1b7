package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameUi;
import ralronia.core.Tracker;

/**
 * Back button. It tracks the event and flushes any pending panel message before closing the grid.
 */
final class OpenRewardPageListener implements android.view.View.OnClickListener {
	OpenRewardPageListener(RewardGridView rewardgridview) {
		grid = rewardgridview;
	}

	@Override
	public final void onClick(View view) {
		GameUi.playPressAnimation(view, 1.1F);
		Tracker.track(4, 0);
		// Flushing happens before closePanel so a queued panel message is handled while the grid
		// is still open.
		BasePanel.flushPendingMessage();
		MainActivity.gameView.closePanel(grid.asRewardGrid());
	}

	final RewardGridView grid;
}
