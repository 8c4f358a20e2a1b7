package view;

import android.view.View;

import ralronia.core.GameView;

/**
 * Reload button of the ranking list: the list is asked for again.
 */
final class FilterResetListener implements View.OnClickListener {
	final CardListView owner;

	FilterResetListener(CardListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);
		// The flag is cleared before the rebuild so it sends a new request.
		owner.rankLoaded = false;
		owner.rankItems.clear();
		owner.buildRankView();
	}
}
