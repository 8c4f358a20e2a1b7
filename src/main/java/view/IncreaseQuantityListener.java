/*
 * Click handler for the plus button in PurchaseView's detail row: it raises the panel's shared
 * quantity by one, up to 99, then recomputes the shown count and total.
 */
package view;

import android.view.View;

import ralronia.core.Card;
import ralronia.core.GameView;

final class IncreaseQuantityListener implements View.OnClickListener {

    final PurchaseView owner;
    final Card item;
    
    IncreaseQuantityListener(PurchaseView view, Card card){
		super();
		owner = view;
		item = card;
	}
	
	@Override
	public void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		if(owner.quantity < 99){
			owner.quantity++;
			owner.updateTotal(item);
		}
	}


}
