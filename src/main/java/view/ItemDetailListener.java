package view;

import android.os.Message;
import android.view.View;

import ralronia.core.CardItem2;
import ralronia.core.GameView;

/**
 * Opens the upgrade page of the card. Back returns to the card draw.
 */
final class ItemDetailListener implements View.OnClickListener {
	final CardDialogView owner;
	final CardItem2 item;

	ItemDetailListener(CardDialogView owner, CardItem2 item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		if (item == null)
			return;
		GameView.pendingMessage = owner.type;
		Message msg = GameView.dialogHandler.obtainMessage(20008);
		GameView.dialogHandler.sendMessage(msg);
	}
}
