/*
 * Handles the arrow on RaidPanel's ranking header. It stores the panel's type in
 * GameView.pendingMessage, builds a new PurchaseView and posts it to dialogHandler under code
 * 20062, the same id PurchaseView passes to its base class.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class OpenRankingListener implements View.OnClickListener {
	
	final RaidPanel owner;
		
	OpenRankingListener(RaidPanel view){
		super();
		owner = view;
	}
	
	@Override
	public void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		
		GameView.pendingMessage = owner.type;
		PurchaseView newPurchasePanel = new PurchaseView(GameView.context);
		Message m = GameView.dialogHandler.obtainMessage(20062, newPurchasePanel);
		GameView.dialogHandler.sendMessage(m);
	}


}
