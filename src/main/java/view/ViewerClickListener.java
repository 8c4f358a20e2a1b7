/*
 * Follows the same sequence as ItemClickListener7 but with code 20071. It plays the press
 * animation, stores owner.type in GameView.pendingMessage, then queues the message, so the value
 * is set before the handler receives it.
 */
package view;

import android.os.Message;
import android.view.View;
import ralronia.core.GameView;

final class ViewerClickListener implements View.OnClickListener {
    final ProfileScreen owner;

    ViewerClickListener(ProfileScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1F);
        GameView.pendingMessage = owner.type;
        Message message = GameView.dialogHandler.obtainMessage(20071);
        GameView.dialogHandler.sendMessage(message);
    }
}
