package view;

import android.os.Message;
import android.view.View;

import ralronia.core.CardItem2;
import ralronia.core.GameView;

/**
 * Opens the lineup, where the card is put in a slot. Back returns to the card draw.
 */
final class ItemUseListener implements View.OnClickListener {
	final CardDialogView owner;
	final CardItem2 item;

	ItemUseListener(CardDialogView owner, CardItem2 item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		if (item == null)
			return;
		GameView.pendingMessage = owner.type;
		Message msg = GameView.dialogHandler.obtainMessage(20003);
		GameView.dialogHandler.sendMessage(msg);
	}
}
