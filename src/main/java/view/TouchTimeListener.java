/*
 * Held as GridPanel's touchListener; each click it receives stores the current time in
 * milliseconds in GameView.lastPressTime.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TouchTimeListener
    implements android.view.View.OnClickListener
{

    TouchTimeListener(GridPanel gridpanel)
    {
        panel = gridpanel;
    }

    public final void onClick(View view)
    {
        GameView.lastPressTime = System.currentTimeMillis();
    }

    final GridPanel panel;
}
