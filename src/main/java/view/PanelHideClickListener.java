/*
 * Set on the strip background by ItemSelectPanel.buildToolbar. A tap stamps GameView.lastPressTime
 * and hides the info box.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameView;

final class PanelHideClickListener
    implements android.view.View.OnClickListener
{
    final ItemSelectPanel panel;

    PanelHideClickListener(ItemSelectPanel paramItemSelectPanel)
    {
        panel = paramItemSelectPanel;
    }

    @Override
    public final void onClick(View view)
    {
        GameView.lastPressTime = System.currentTimeMillis();
        // Looks the box up by id on each tap, so nothing happens if it is absent.
        LinearLayout linearlayout = (LinearLayout)(LinearLayout)panel.findViewById(100018);
        if(linearlayout != null)
        {
            linearlayout.setVisibility(View.GONE);
        }
    }
}
