/*
 * Handles the help button of the VIP panel. It plays the press animation and sends message 20036
 * to GameView.dialogHandler.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class VipHelpClickListener implements View.OnClickListener {
	final VipPanel owner;

	VipHelpClickListener(VipPanel paramVipPanel) {
		owner = paramVipPanel;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);

		Message m = GameView.dialogHandler.obtainMessage(20036);
		GameView.dialogHandler.sendMessage(m);
	}
}
