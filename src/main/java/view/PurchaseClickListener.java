/*
 * Same flow as AmountPurchaseClickListener but with a fixed cost of 50 gems and request code 1.
 * Too few gems opens a SelectIndexDialog for the panel's type; otherwise 50 is deducted, the
 * layout shows loading and the request is queued.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class PurchaseClickListener implements View.OnClickListener{
	final UpgradePanel parent;
	final LinearLayout layout;
	PurchaseClickListener(UpgradePanel parent, LinearLayout layout)
	{
		this.parent = parent;
		this.layout = layout;
	}
	@Override
	public final void onClick(View v) 
	{
		GameView.playPressAnimation(v, 1.1F);

		// e.g. 49 gems opens the dialog; exactly 50 is enough and leaves 0.
		if (GameState.player.gems < 50)
		{
			GameView.showDialogView(new SelectIndexDialog(GameView.context,parent.type));
		}
		else
		{
			GameState.player.addResource((byte) 15,-50);
			GameView.showLoading(layout,GameView.context);
			GameView.addQueuedText(GameState.buildMessage(GameState.player.id, 1,0));
		}
	}
}
