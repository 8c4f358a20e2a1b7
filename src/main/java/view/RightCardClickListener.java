/*
 * Opens the diamond-draw purchase dialog on the card draw page.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

/**
 * Diamond draw: opens the purchase dialog.
 */
final class RightCardClickListener implements View.OnClickListener {
	final CardDialogView owner;

	RightCardClickListener(CardDialogView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		GameView.lastPressTime = System.currentTimeMillis();
		// Any open dialog is removed first, so the purchase dialog is never stacked on another.
		owner.removeDialog();
		owner.showPurchaseDialog();
	}
}
