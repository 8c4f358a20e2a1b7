/*
 * Click handler for the minus button of the detail panel. It lowers the ShopView's shared quantity
 * by one, never below 1, and refreshes the quantity and total labels through updatePrice.
 */
package view;

import android.view.View;

import ralronia.core.Card;
import ralronia.core.GameView;

final class DecreaseListener implements View.OnClickListener {
    final ShopView shopView;
    final Card item;

    DecreaseListener(ShopView shopView, Card item) {
        this.shopView = shopView;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1F);
        if (this.shopView.quantity > 1) {
            ShopView shopview = this.shopView;
            shopview.quantity = (byte) (shopview.quantity - 1);
            this.shopView.updatePrice(this.item);
        }
    }
}
