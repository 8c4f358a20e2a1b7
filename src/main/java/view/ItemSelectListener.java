/*
 * Makes the chosen player the panel's recipient: stores id and name on the panel, records them in
 * Catalog, hides the container, then switches the panel to mode 2 and its second tab.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.Catalog;
import ralronia.core.GameView;

final class ItemSelectListener implements View.OnClickListener {

	final MarketPanel panel;

	final int itemId;

	final String itemName;

	final LinearLayout container;

	ItemSelectListener(MarketPanel panel, int itemId, String itemName, LinearLayout container) {
		this.panel = panel;
		this.itemId = itemId;
		this.itemName = itemName;
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		this.panel.selectedId2 = this.itemId;
		this.panel.selectedName = this.itemName;
		Catalog.record(this.itemId, this.itemName);
		this.container.setVisibility(View.GONE);
		// Set before buildInputRow, which reads mode to lay out the filter box.
		this.panel.mode = 2;
		this.panel.selectTab(10000001);
		this.panel.buildInputRow();
	}
}
