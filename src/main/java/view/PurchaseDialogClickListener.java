package view;

import android.view.View;

import ralronia.core.GameView;

/**
 * A tap on the purchase dialog buys the diamond draw: the dialog closes and the loading
 * animation runs until the draw answers.
 */
final class PurchaseDialogClickListener implements View.OnClickListener {
	final CardDialogView owner;

	PurchaseDialogClickListener(CardDialogView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		GameView.lastPressTime = System.currentTimeMillis();
		owner.removeDialog();
		owner.isClosing = false;
		CardDialogView.showLoadingAnimation(owner);
		CardDialogView.purchaseItem(1);
	}
}
