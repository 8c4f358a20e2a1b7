/*
 * On click, plays the press animation, clears the owner's recentLoaded flag and then rebuilds the
 * owner's pending view.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class DisableSortFlagListener implements
		android.view.View.OnClickListener {
	final CardListView owner;

	DisableSortFlagListener(CardListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		owner.recentLoaded = false;
		owner.buildPendingView();
	}
}
