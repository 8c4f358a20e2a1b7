/*
 * Buy handler for one row of ItemListPanel's detail view. It checks storage space, point cost,
 * availability time, then money, and at the first failure shows a message or popup; otherwise it
 * sends the purchase action and refreshes the catalog count that the storage check and getCost
 * read.
 */
package view;

import android.view.View;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.TextUtil;
import ralronia.model.ItemOffer;

final class BuyClickListener4 implements View.OnClickListener {
    final ItemOffer item;
    final ItemListPanel panel;

    BuyClickListener4(final ItemListPanel _panel, final ItemOffer _item) {
        this.panel = _panel;
        this.item = _item;
    }

    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        if (GameState.player == null) {
            return;
        }

        int currentItemCount = Catalog.count(GameState.player.id, Integer.MAX_VALUE, 8);
        int maxItems = Catalog.getValue(8, GameState.player.storageSlots);
        // A non-positive cap falls back to 12 slots.
        if (currentItemCount >= (maxItems <= 0 ? 12 : maxItems)) {
            GameView.showMessageId(2131099817);
            return;
        }

        int moneyNeeded = ItemListPanel.getCost();
        if (this.item.count >= 4 && GameState.player.points < moneyNeeded) {
            GameView.showPopupNoAnim(MessageDialog2.typeOne, moneyNeeded, this.panel.type);
        } else if (TextUtil.now() < this.item.availableTime) {
            GameView.showMessageId(2131099862);
        } else if (this.item.price > GameState.player.money()) {
            GameView.showMessageId(2131099868);
        } else {
            // index fills the low four bits under group, e.g. group 2 with index 3 gives 35.
            GameState.sendAction(this.item.id, this.item.group << 4 | this.item.index, (byte) 4);
            Catalog.update(GameState.player.id, Integer.MAX_VALUE, 8);
        }
    }
}
