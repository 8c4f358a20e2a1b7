/*
 * Handles the button on the charge panel's buy side: it stores the panel's type in
 * GameView.pendingMessage, then posts message 20052 to the dialog handler.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class ChargeButtonListener implements View.OnClickListener {

	final ChargePanelView owner;

	ChargeButtonListener(ChargePanelView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);
		GameView.pendingMessage = owner.type;
		Message msg = GameView.dialogHandler.obtainMessage(20052, 0, 0);
		GameView.dialogHandler.sendMessage(msg);
	}
}
