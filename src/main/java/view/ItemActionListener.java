/*
 * Plays the press animation, posts message 20051 with the item id as arg1 to
 * GameView.dialogHandler, and hides the container; what follows is up to that handler.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameView;

final class ItemActionListener implements View.OnClickListener {

	final MarketPanel panel;

	final int itemId;

	final LinearLayout container;

	ItemActionListener(MarketPanel panel, int itemId,
			LinearLayout container) {
		this.panel = panel;
		this.itemId = itemId;
		this.container = container;
	}

	@Override
	public final void onClick(final View v) {
		GameView.playPressAnimation(v, 1.1f);
		GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20051, itemId, 0));
		this.container.setVisibility(View.GONE);
	}
}
