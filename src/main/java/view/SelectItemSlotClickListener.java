/*
 * Selects a given CardItem2 in ShopPanel. It stores the item and selectedId 5 on the owner,
 * highlights the pressed view inside the container and reloads the details.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.CardItem2;
import ralronia.core.GameView;

final class SelectItemSlotClickListener implements View.OnClickListener {
    final LinearLayout container;
    final CardItem2 item;
    final ShopPanel owner;

    SelectItemSlotClickListener(final ShopPanel owner, final CardItem2 item, final LinearLayout container) {
        this.owner = owner;
        this.item = item;
        this.container = container;
    }

    public final void onClick(final View view) {
        GameView.playPressAnimation(view, 1.1f);
        this.owner.selectedItem = this.item;
        this.owner.selectedId = 5;
        // The highlight runs before reloadDetails, so the details are rebuilt after the new
        // selection is marked.
        ShopPanel.highlightSelected(this.container, view);
        this.owner.reloadDetails();
    }
}
