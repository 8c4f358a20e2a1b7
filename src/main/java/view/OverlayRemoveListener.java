package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

/**
 * Closes an overlay by posting its removal code with it to resourceHandler.
 */
final class OverlayRemoveListener implements View.OnClickListener {
	final BasePanel owner;
	final int code;

	OverlayRemoveListener(BasePanel owner, int code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public final void onClick(View v) {
		GameView.lastPressTime = System.currentTimeMillis();
		Message msg = GameView.resourceHandler.obtainMessage(code, owner.self());
		GameView.resourceHandler.sendMessage(msg);
	}
}
