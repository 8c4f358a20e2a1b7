/*
 * Column tap handler from ItemListPanel.refreshList: it records the press time in
 * GameView.lastPressTime and switches the panel to the detail view of the offer's group.
 */
package view;

import android.view.View;

import ralronia.core.GameView;
import ralronia.model.ItemOffer;

final class ItemClickListener5 implements View.OnClickListener {
    final ItemOffer item;
    final ItemListPanel panel;

    ItemClickListener5(final ItemListPanel _panel, final ItemOffer _item) {
        this.panel = _panel;
        this.item = _item;
    }

    public final void onClick(View view) {
        GameView.lastPressTime = System.currentTimeMillis();
        this.panel.showItemDetail(this.item);
    }
}
