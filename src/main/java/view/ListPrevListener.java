/*
 * Scrolls the owner's grid 800040 up by one visible height per tap.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

/**
 * Shows the previous rows of the owned-card grid.
 */
final class ListPrevListener implements View.OnClickListener {
	final CardDialogView owner;

	ListPrevListener(CardDialogView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		GameView.lastPressTime = System.currentTimeMillis();
		View grid = owner.findViewById(800040);
		if (grid != null && grid.getHeight() > 0) {
			// For example, scrollY 200 and height 300 give -100, which the next line clamps to 0.
			int y = grid.getScrollY() + (-1) * grid.getHeight();
			grid.scrollTo(0, y < 0 ? 0 : y);
		}
	}
}
