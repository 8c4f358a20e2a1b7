/*
 * Spends a caller-given gem cost on an UpgradePanel purchase. With too few gems it opens a
 * SelectIndexDialog for the panel's type. Otherwise it deducts the cost, covers the given layout
 * with a loading indicator and queues a request built from the player id with code 2.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class AmountPurchaseClickListener implements View.OnClickListener{
	final UpgradePanel parent;
	final int cost;
	final LinearLayout layout;
	AmountPurchaseClickListener(UpgradePanel parent, int cost, LinearLayout layout)
	{
		this.parent = parent;
		this.cost = cost;
		this.layout = layout;
	}
	@Override
	public final void onClick(View v) 
	{
		GameView.playPressAnimation(v, 1.1F);
		// e.g. cost 30 with 29 gems opens the dialog; 30 gems is enough and leaves 0.
		if (GameState.player.gems < cost)
		{
			GameView.showDialogView(new SelectIndexDialog(GameView.context,parent.type));
		}
		else
		{
			// The negative amount subtracts the cost locally before the request is queued.
			GameState.player.addResource((byte) 15,-cost);
			GameView.showLoading(layout,GameView.context);
			GameView.addQueuedText(GameState.buildMessage(GameState.player.id, 2,0));
		}
	}
}
