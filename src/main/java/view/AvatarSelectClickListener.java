package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

/**
 * pendingMessage is set before message 20064 is sent, so it already holds the owner's type when the
 * message is handled.
 */
final class AvatarSelectClickListener implements View.OnClickListener {
	final ProfileScreen owner;

	AvatarSelectClickListener(ProfileScreen paramProfileScreen) {
		owner = paramProfileScreen;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);
		GameView.pendingMessage = owner.type;
		Message m = GameView.dialogHandler.obtainMessage(20064);
		GameView.dialogHandler.sendMessage(m);
	}
}
