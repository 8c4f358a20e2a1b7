/*
 * Last button of the showItemInfo box. It stamps GameView.lastPressTime and hides that box, with
 * no press animation and no change to Catalog.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameView;

final class PanelCloseClickListener
    implements android.view.View.OnClickListener
{
	final ItemSelectPanel panel;
	final LinearLayout container;

    PanelCloseClickListener(ItemSelectPanel paramItemSelectPanel, LinearLayout paramLinearLayout)
    {
        panel = paramItemSelectPanel;
        container = paramLinearLayout;
    }

    @Override
    public final void onClick(View view)
    {
        GameView.lastPressTime = System.currentTimeMillis();
        container.setVisibility(View.GONE);
    }
}
