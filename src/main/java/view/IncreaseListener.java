/*
 * Click handler for the plus button of the detail panel. It raises the shared quantity by one up
 * to 99, which still fits the byte field, then refreshes the quantity and total labels through
 * updatePrice.
 */
package view;

import android.view.View;

import ralronia.core.Card;
import ralronia.core.GameView;

final class IncreaseListener implements View.OnClickListener {
    final ShopView shopView;
    final Card item;

    IncreaseListener(ShopView shopView, Card item) {
        this.shopView = shopView;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1F);
        if (this.shopView.quantity < 99) {
            ShopView shopview = this.shopView;
            shopview.quantity = (byte) (shopview.quantity + 1);
            this.shopView.updatePrice(this.item);
        }
    }
}
