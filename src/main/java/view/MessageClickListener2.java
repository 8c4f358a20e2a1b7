/*
 * Stores the profile screen's type in GameView.pendingType and posts message 20036 to
 * GameView.dialogHandler.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class MessageClickListener2 implements View.OnClickListener {
    final ProfileScreen owner;

    MessageClickListener2(ProfileScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View btn) {
        GameView.playPressAnimation(btn, 1.1f);
        // The type is set before the message is sent, so it is already in place when the handler
        // processes 20036.
        GameView.pendingType = this.owner.type;
        Message msg = GameView.dialogHandler.obtainMessage(20036);
        GameView.dialogHandler.sendMessage(msg);
    }
}
