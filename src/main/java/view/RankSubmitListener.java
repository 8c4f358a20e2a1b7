/*
 * Handles the rank submit button. A player below level 35 gets a formatted message naming 35 and
 * nothing else happens. Otherwise the panel's type is stored in GameView.pendingMessage and
 * message 20017 is sent to the dialog handler.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.Strings;

final class RankSubmitListener implements View.OnClickListener {
    final RankPanel owner;

    RankSubmitListener(RankPanel l) {
        owner = l;
    }

    @Override
    public final void onClick(View v) {
        ralronia.core.GameView.playPressAnimation(v, 1.1f);
        if (ralronia.core.GameState.player.level < 35) {
            String text = Strings.format(2131099921, "35");
            ralronia.core.GameView.addMessage(text);
            return;
        } else {
            ralronia.core.GameView.pendingMessage = owner.type;
            Message msg = ralronia.core.GameView.dialogHandler
                    .obtainMessage(20017);
            ralronia.core.GameView.dialogHandler.sendMessage(msg);
        }
    }
}
