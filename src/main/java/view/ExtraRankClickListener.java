/*
 * Click handler that plays the press animation, stores its MembershipCardView's type in
 * GameView.pendingMessage for a later flushPendingMessage, and sends message 20052 with zero
 * arguments to dialogHandler.
 */
package view;

import android.os.Message;
import android.view.View;

final class ExtraRankClickListener implements android.view.View.OnClickListener {

	final MembershipCardView owner;

	ExtraRankClickListener(MembershipCardView membershipcardview) {
		owner = membershipcardview;
	}

	public final void onClick(View view) {
		ralronia.core.GameView.playPressAnimation(view, 1.1F);
		ralronia.core.GameView.pendingMessage = owner.type;
		Message message = ralronia.core.GameView.dialogHandler.obtainMessage(20052, 0, 0);
		ralronia.core.GameView.dialogHandler.sendMessage(message);
	}

}
