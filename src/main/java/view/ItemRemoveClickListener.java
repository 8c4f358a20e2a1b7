/*
 * Action for the first button of the showItemInfo box. It takes the same steps as
 * ItemDropClickListener, but gates the removal on GameView.showErrorMessage(itemId, 0).
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.Catalog;
import ralronia.core.GameView;

final class ItemRemoveClickListener
    implements android.view.View.OnClickListener
{

	final ItemSelectPanel panel;
	final int itemId;
	final String itemName;
	final LinearLayout container;

    ItemRemoveClickListener(ItemSelectPanel paramItemSelectPanel, int paramInt, String paramString, LinearLayout paramLinearLayout)
    {
    	panel = paramItemSelectPanel;
    	itemId = paramInt;
    	itemName = paramString;
    	container = paramLinearLayout;
    }

    @Override
    public final void onClick(View paramView)
    {
        GameView.playPressAnimation(paramView, 1.1F);
        int i = GameView.showErrorMessage(itemId, 0);
        // A result of zero or more removes the item from Catalog and hides the box. A negative one
        // leaves both untouched.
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
