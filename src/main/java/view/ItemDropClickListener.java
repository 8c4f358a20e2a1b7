package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.Commands;
import ralronia.core.GameUi;

/**
 * Drop button. It drops the item only when showInvalidServer returns a non-negative result.
 */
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
        GameUi.playPressAnimation(paramView, 1.1F);
        int i = GameUi.showInvalidServer(itemId);
        // A negative result drops nothing and leaves the box open.
        if(i < 0)
        {
            return;
        } else
        {
        	Commands.dropItem(itemId);
        	container.setVisibility(8);
            return;
        }
    }
}
