/*
 * Click handler for the minus button in PurchaseView's detail row: it lowers the panel's shared
 * quantity, never below 1, then refreshes the shown count and total.
 */
package view;

import android.view.View;

import ralronia.core.Card;
import ralronia.core.GameView;

final class DecreaseQuantityListener implements View.OnClickListener {


    final PurchaseView owner;
    final Card item;
	
    DecreaseQuantityListener(PurchaseView view, Card card){
		super();
		owner = view;
		item = card;
	}

	@Override
	public void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		
		if(owner.quantity > 1){
			owner.quantity--;
			owner.updateTotal(item);
		}
	}
}
