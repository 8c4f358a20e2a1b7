/*
 * Attached to each list row by ItemSelectPanel.refreshItemList. A tap marks that row's item as
 * selected and opens the info box for it.
 */
package view;

import android.view.View;

import ralronia.core.GameView;
import ralronia.core.GameState;
import ralronia.model.Item;

final class ItemSelectClickListener
implements android.view.View.OnClickListener
{

final ItemSelectPanel panel;
final Item item;

ItemSelectClickListener(ItemSelectPanel paramItemSelectPanel, Item g)
{
	panel = paramItemSelectPanel;
	item = g;
}

@Override
public final void onClick(View view)
{
    GameView.playPressAnimation(view, 1.1F);
    panel.selectedItem3 = item;
    // Tapping the player's own entry only selects it, and no actions box is shown.
    if(item.id != GameState.playerId)
    {
    	panel.showItemInfo(item.id, item.name);
    }
}
}
