/*
 * Handles a tap on the second button of the info box that ItemSelectPanel.showItemInfo builds. It
 * records the item's id and name in Catalog, hides the box, and opens a MarketPanel on the game
 * view with that item preselected.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Catalog;
import ralronia.core.GameView;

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
        GameView.playPressAnimation(view, 1.1F);
        Catalog.record(itemId,itemName);
        container.setVisibility(View.GONE);
        BasePanel basepanel = new MarketPanel(GameView.context,2);
		// The panel is added before its fields are set. selectTab and buildInputRow run last, so
		// they see selectedId2, selectedName and mode 2 already in place.
		MainActivity.gameView.addPanel(basepanel);
		((MarketPanel)basepanel).selectedId2 = itemId;
		((MarketPanel)basepanel).selectedName = itemName;
		((MarketPanel)basepanel).mode = 2;
		((MarketPanel)basepanel).selectTab(10000001);
		((MarketPanel)basepanel).buildInputRow();        
    }
}
