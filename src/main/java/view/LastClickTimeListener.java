/*
 * Tap handler that only stores the current time as the last press time; the panel it holds is not
 * read.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class LastClickTimeListener implements android.view.View.OnClickListener {
	LastClickTimeListener(RewardDetailView rewarddetailview) {
		panel = rewarddetailview;
	}

	@Override
	public final void onClick(View view) {
		GameView.lastPressTime = System.currentTimeMillis();
	}

	final RewardDetailView panel;
}
