/*
 * Posts a close message for the panel to resourceHandler, then posts message 20036 to
 * dialogHandler. Its button exists only in the countdown view and is hidden for VIP level 2 and
 * above.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class RefreshClickListener6 implements View.OnClickListener {
	final BetView owner;

	RefreshClickListener6(BetView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		Message closeMsg = GameView.resourceHandler.obtainMessage(20032, this.owner.self());
		GameView.resourceHandler.sendMessage(closeMsg);
		Message refreshMsg = GameView.dialogHandler.obtainMessage(20036);
		GameView.dialogHandler.sendMessage(refreshMsg);
	}
}
