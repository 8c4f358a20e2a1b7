package view;

import android.os.Message;
import android.view.View;

import ralronia.core.CardItem2;
import ralronia.core.GameView;

/**
 * Opens page message for a card of the card draw; back returns to the card draw. Without a card
 * a tap only plays the press animation.
 */
abstract class CardPageListener implements View.OnClickListener {
	final CardDialogView owner;
	final CardItem2 item;
	final int message;

	CardPageListener(CardDialogView owner, CardItem2 item, int message) {
		this.owner = owner;
		this.item = item;
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		if (item == null)
			return;
		GameView.pendingMessage = owner.type;
		Message msg = GameView.dialogHandler.obtainMessage(message);
		GameView.dialogHandler.sendMessage(msg);
	}
}
