/*
 * Plays the press animation, then has the panel toggle its catalog list open or shut.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class FilterClickListener implements View.OnClickListener {

	final MarketPanel panel;

	FilterClickListener(MarketPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		this.panel.toggleList(true);
	}
}
