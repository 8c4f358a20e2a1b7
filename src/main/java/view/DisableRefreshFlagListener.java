/*
 * On click, plays the press animation, clears the owner's rankLoaded flag and then rebuilds the
 * owner's rank view.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class DisableRefreshFlagListener implements
		android.view.View.OnClickListener {
	final CardListView owner;

	DisableRefreshFlagListener(CardListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		owner.rankLoaded = false;
		owner.buildRankView();
	}
}
