/*
 * Posts the panel to the resource handler, then opens a follow-up dialog only when the player's
 * rank is at least 5; below that, a timed notice formatted with "5" is shown instead.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class ConfirmClickListener
    implements android.view.View.OnClickListener
{

    ConfirmClickListener(GridPanel gridpanel)
    {
        panel = gridpanel;
    }

    public final void onClick(View view)
    {
        GameView.playPressAnimation(view, 1.1F);
        Message message = GameView.resourceHandler.obtainMessage(20045, panel.self());
        GameView.resourceHandler.sendMessage(message);

        if(GameState.player.rank < 5)
        {
            GameView.showTimedNotice(Strings.format(2131099763, "5"));
        } else
        {
            // Set before message 20003 is posted, so the value is in place when the dialog handler
            // runs.
            GameView.pendingMessage = 20001;
            Message message1 = GameView.dialogHandler.obtainMessage(20003);
            GameView.dialogHandler.sendMessage(message1);
        }
    }

    final GridPanel panel;
}
