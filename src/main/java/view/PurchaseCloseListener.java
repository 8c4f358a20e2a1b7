/*
 * Close button of the purchase dialog. It removes the dialog without buying and clears
 * owner.isClosing.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class PurchaseCloseListener implements View.OnClickListener {
	final CardDialogView owner;

	PurchaseCloseListener(CardDialogView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		owner.removeDialog();
		owner.isClosing = false;
	}
}
