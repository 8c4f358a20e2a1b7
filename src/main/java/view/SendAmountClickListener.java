/*
 * Closes the panel by posting message 20032 with the panel to resourceHandler; it is attached to
 * the small header image beside the title strip.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class SendAmountClickListener implements View.OnClickListener {
	final BetView owner;

	SendAmountClickListener(BetView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		Message closeMsg = GameView.resourceHandler.obtainMessage(20032, this.owner.self());
		GameView.resourceHandler.sendMessage(closeMsg);
	}
}
