/*
 * Handles the button on each combination entry in the combo popup: it records the press time, then
 * posts message 20059 to GameView.dialogHandler with the stored card's id boxed as the object.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.CardItem2;
import ralronia.core.GameView;

final class SendMessageClickListener implements View.OnClickListener {
	final FormationView formation;
	final CardItem2 card;
	SendMessageClickListener(FormationView v, CardItem2 o){
		super();
		formation = v;
		card = o;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.lastPressTime = System.currentTimeMillis();
		Message message = GameView.dialogHandler.obtainMessage(
				20059, Integer.valueOf(card.id));
		GameView.dialogHandler.sendMessage(message);
	}
}
