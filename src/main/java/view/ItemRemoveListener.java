/*
 * Plays the press animation and passes the item id to GameView.showInvalidServer; only a result of
 * 0 or more removes the item from Catalog, hides the container and rebuilds the panel's catalog
 * list without toggling it.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.Catalog;
import ralronia.core.GameView;

final class ItemRemoveListener implements View.OnClickListener {

	final MarketPanel panel;

	final int itemId;

	final LinearLayout container;

	ItemRemoveListener(MarketPanel panel, int itemId, LinearLayout container) {
		this.panel = panel;
		this.itemId = itemId;
		this.container = container;
	}

	@Override
	public final void onClick(final View v) {
		GameView.playPressAnimation(v, 1.1f);
		int at = GameView.showInvalidServer(itemId);
		if (at >= 0) {
			Catalog.removeItem(itemId);
			this.container.setVisibility(View.GONE);
			this.panel.toggleList(false);
		}
	}
}
