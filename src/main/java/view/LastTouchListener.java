/*
 * Records the current time in GameView.lastPressTime whenever the panel's full-screen backdrop is
 * tapped.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class LastTouchListener
    implements View.OnClickListener
{

    LastTouchListener(GridPanel gridpanel)
    {
        panel = gridpanel;
    }

    public final void onClick(View view)
    {
        GameView.lastPressTime = System.currentTimeMillis();
    }

    final GridPanel panel;
}
