package view;

import android.view.View;
import android.widget.LinearLayout;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Commands;
import ralronia.core.GameUi;

/**
 * Confirm button. It confirms the item, hides the box and opens a MarketPanel of type 2 for the
 * same item.
 */
final class ItemConfirmClickListener
    implements android.view.View.OnClickListener
{

	final ItemSelectPanel panel;
	final int itemId;
	final String itemName;
	final LinearLayout container;

    ItemConfirmClickListener(ItemSelectPanel paramItemSelectPanel, int paramInt, String paramString, LinearLayout paramLinearLayout)
    {
    	panel = paramItemSelectPanel;
    	itemId = paramInt;
    	itemName = paramString;
    	container = paramLinearLayout;
    }

    @Override
    public final void onClick(View view)
    {
        GameUi.playPressAnimation(view, 1.1F);
        Commands.confirmItem(itemId,itemName);
        container.setVisibility(8);
        BasePanel basepanel = new MarketPanel(GameUi.context,2);
		// The fields are assigned after showPanel and before selectTab and buildInputRow, so those
		// calls run with the id, name and mode 2 already set.
		MainActivity.gameView.showPanel(basepanel);
		((MarketPanel)basepanel).selectedId2 = itemId;
		((MarketPanel)basepanel).selectedName = itemName;
		((MarketPanel)basepanel).mode = 2;
		((MarketPanel)basepanel).selectTab(10000001);
		((MarketPanel)basepanel).buildInputRow();        
    }
}
