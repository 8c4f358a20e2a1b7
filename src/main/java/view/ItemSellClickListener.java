/*
 * Action for the fourth button of the showItemInfo box. It posts message 20051 to
 * GameView.dialogHandler with the item id as arg1 and hides the box.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameView;

final class ItemSellClickListener
    implements android.view.View.OnClickListener
{

	final ItemSelectPanel panel;
	final int itemId;
	final LinearLayout container;

    ItemSellClickListener(ItemSelectPanel paramItemSelectPanel, int paramInt, LinearLayout paramLinearLayout)
    {
    	panel = paramItemSelectPanel;
    	itemId = paramInt;
    	container = paramLinearLayout;
    }

    @Override
    public final void onClick(View paramView)
    {
        GameView.playPressAnimation(paramView, 1.1F);
        // The message is only queued here, while the box hides at once, whatever the handler later
        // does.
        GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20051, itemId, 0));
    	container.setVisibility(View.GONE);
    }
}
