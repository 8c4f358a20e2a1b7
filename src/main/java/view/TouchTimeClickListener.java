/*
 * Given to setupPanel as the panel frame's click listener. A tap only records the current time in
 * GameView.lastPressTime.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TouchTimeClickListener
    implements android.view.View.OnClickListener
{
    final ItemSelectPanel panel;

    TouchTimeClickListener(ItemSelectPanel paramItemSelectPanel)
    {
        panel = paramItemSelectPanel;
    }

    @Override
    public final void onClick(View view)
    {
        GameView.lastPressTime = System.currentTimeMillis();
    }
}
