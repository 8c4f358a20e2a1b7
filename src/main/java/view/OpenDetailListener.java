/*
 * Opens a new market panel in mode 2 for one entry, registered with the game view. It sets the
 * panel's selected id and name before selectTab and buildInputRow run. It then records the pair in
 * Catalog and hides the originating container. Tab 10000001 is selected before the input row is
 * built.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Catalog;
import ralronia.core.GameView;

final class OpenDetailListener implements android.view.View.OnClickListener {
	final CardListView owner;
	final int id;
	final String name;
	final LinearLayout container;

	OpenDetailListener(CardListView owner, int id, String name,
			LinearLayout container) {
		this.owner = owner;
		this.id = id;
		this.name = name;
		this.container = container;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		MarketPanel mp = new MarketPanel(GameView.context, 2);
		MainActivity.gameView.addPanel(mp);
		mp.selectedId2 = id;
		mp.selectedName = name;
		Catalog.record(id, name);
		container.setVisibility(View.GONE);
		mp.selectTab(10000001);
		mp.buildInputRow();
	}
}
