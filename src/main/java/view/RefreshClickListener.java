/*
 * Plays the press animation and posts message 20045 with the panel to the resource handler; the
 * confirm and upgrade buttons post the same message before their own steps.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class RefreshClickListener
    implements android.view.View.OnClickListener
{

    RefreshClickListener(GridPanel gridpanel)
    {
        panel = gridpanel;
    }

    public final void onClick(View view)
    {
        GameView.playPressAnimation(view, 1.1F);
        Message message = GameView.resourceHandler.obtainMessage(20045, panel.self());
        GameView.resourceHandler.sendMessage(message);
    }

    final GridPanel panel;
}
