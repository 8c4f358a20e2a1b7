/*
 * Selects an item from the panel's initial item list. It stores the item and resets the index on
 * the owner, highlights the clicked row in its container and shows the item's slots.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.CardItem2;
import ralronia.core.GameView;

final class ItemSelectClickListener2 implements View.OnClickListener {
    final UpgradePanel2 owner;
    final CardItem2 item;
    final LinearLayout container;

    ItemSelectClickListener2(UpgradePanel2 outer, CardItem2 data, LinearLayout listContainer) {
        this.owner = outer;
        this.item = data;
        this.container = listContainer;
    }

    @Override
    public final void onClick(View btn) {
        GameView.playPressAnimation(btn, 1.1f);
        // selectedIndex is reset each time, even when the same item is clicked again, before
        // showSlots is called.
        this.owner.selectedItem = this.item;
        this.owner.selectedIndex = 0;
        UpgradePanel2.highlightSelected(this.container, btn);
        this.owner.showSlots(this.item);
    }
}
