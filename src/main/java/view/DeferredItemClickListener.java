/*
 * Handles a click on an item row that LazyItemsTouchListener added. It reaches the panel through
 * that listener, makes the item the selection, highlights the row and shows the item's slots.
 */
package view;

import android.view.View;

import ralronia.core.CardItem2;
import ralronia.core.GameView;

final class DeferredItemClickListener implements View.OnClickListener {
    final LazyItemsTouchListener parent;
    final CardItem2 item;

    DeferredItemClickListener(LazyItemsTouchListener parent, CardItem2 item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onClick(View btn) {
        GameView.playPressAnimation(btn, 1.1f);
        this.parent.owner.selectedItem = this.item;
        this.parent.owner.selectedIndex = 0;
        // Highlighting uses the listener's container, the same list the row was added to.
        UpgradePanel2.highlightSelected(this.parent.container, btn);
        this.parent.owner.showSlots(this.item);
    }
}
