/*
 * Moves the selection highlight in ItemListView's card list to the clicked item. It records the
 * item's card position in owner.selected and redraws the shared detail area for that card.
 */
package view;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ralronia.core.GameView;

final class ItemClickListener2 implements View.OnClickListener {
    final ItemListView owner;
    final ArrayList items;
    final short index;
    final RelativeLayout container;

    ItemClickListener2(ItemListView listView, ArrayList itemViews, short itemIndex, RelativeLayout detail) {
        super();
        owner = listView;
        items = itemViews;
        index = itemIndex;
        container = detail;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        // The old item is found by position in the item list built by populateList. Unhighlighting
        // is skipped when selected falls outside that list.
        if ((owner.selected >= 0) && (owner.selected < items.size())) {
            RelativeLayout previous = (RelativeLayout) items.get(owner.selected);
            previous.setBackgroundResource(2130839004);
        }
        v.setBackgroundResource(2130839005);
        owner.selected = index;
        owner.populateDetail(container);
    }
}
