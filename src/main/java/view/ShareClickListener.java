/*
 * On click, plays the press animation, stores the ProfileScreen's type in GameView.pendingMessage,
 * then queues message 20043 on the dialog handler; the store comes first so the value is set
 * before the handler runs.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class ShareClickListener implements View.OnClickListener {
	ShareClickListener(ProfileScreen o) {
		this.source = o;
	}

	final ProfileScreen source;

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		GameView.pendingMessage = source.type;
		Message m = GameView.dialogHandler.obtainMessage(20043);
		GameView.dialogHandler.sendMessage(m);
	}

}
