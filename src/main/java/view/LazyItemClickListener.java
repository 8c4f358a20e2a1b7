/*
 * Selects one of the items added lazily by its parent touch listener. It stores the item and
 * selectedId 5 on the parent's owner, highlights the pressed view within the parent's container
 * and reloads the details.
 */
package view;

import android.view.View;

import ralronia.core.CardItem2;
import ralronia.core.GameView;

final class LazyItemClickListener implements View.OnClickListener {
    final CardItem2 item;
    final LazyItemListTouchListener parent;

    LazyItemClickListener(final LazyItemListTouchListener parent, final CardItem2 item) {
        this.parent = parent;
        this.item = item;
    }

    public final void onClick(final View view) {
        GameView.playPressAnimation(view, 1.1f);
        this.parent.owner.selectedItem = this.item;
        this.parent.owner.selectedId = 5;
        ShopPanel.highlightSelected(this.parent.container, view);
        this.parent.owner.reloadDetails();
    }
}
