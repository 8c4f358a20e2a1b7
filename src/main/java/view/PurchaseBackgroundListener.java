/*
 * Closes the purchase dialog without buying and clears owner.isClosing.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

/**
 * A tap beside the purchase dialog closes it.
 */
final class PurchaseBackgroundListener implements View.OnClickListener {
	final CardDialogView owner;

	PurchaseBackgroundListener(CardDialogView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		GameView.lastPressTime = System.currentTimeMillis();
		owner.removeDialog();
		owner.isClosing = false;
	}
}
