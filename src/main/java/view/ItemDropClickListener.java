/*
 * Action for the third button of the showItemInfo box. It removes the item from Catalog and hides
 * the box, but only when GameView.showInvalidServer returns zero or more.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.Catalog;
import ralronia.core.GameView;

final class ItemDropClickListener
    implements android.view.View.OnClickListener
{

	final ItemSelectPanel panel;
	final int itemId;
	final LinearLayout container;

    ItemDropClickListener(ItemSelectPanel paramItemSelectPanel, int paramInt, LinearLayout paramLinearLayout)
    {
    	panel = paramItemSelectPanel;
    	itemId = paramInt;
    	container = paramLinearLayout;
    }

    @Override
    public final void onClick(View paramView)
    {
        GameView.playPressAnimation(paramView, 1.1F);
        int i = GameView.showInvalidServer(itemId);
        // A negative result ends the tap, leaving both Catalog and the box as they were.
        if(i < 0)
        {
            return;
        } else
        {
        	Catalog.removeItem(itemId);
        	container.setVisibility(View.GONE);
            return;
        }
    }
}
