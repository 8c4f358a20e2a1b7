/*
 * On tap it plays a 1.1 press animation and copies the owning ProfileScreen's type into
 * GameView.pendingMessage. It then queues message 20066 on the dialog handler, so the value is
 * already stored when the message is handled.
 */
package view;

import android.os.Message;
import android.view.View;
import ralronia.core.GameView;

final class ItemClickListener7 implements View.OnClickListener {
    final ProfileScreen owner;

    ItemClickListener7(ProfileScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1F);
        GameView.pendingMessage = owner.type;
        Message message = GameView.dialogHandler.obtainMessage(20066);
        GameView.dialogHandler.sendMessage(message);
    }
}
