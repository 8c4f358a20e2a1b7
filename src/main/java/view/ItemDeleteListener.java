/*
 * On click, plays the press animation, clears the list's loading flag, shows a loading indicator
 * on the list container and queues the request GameState.removeRequest builds for the stored id.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class ItemDeleteListener implements View.OnClickListener {
	ItemDeleteListener(LookupListView source, LinearLayout rec, int id) {
		this.source = source;
		this.rec = rec;
		this.id = id;
	}

	final LookupListView source;
	final LinearLayout rec;
	final int id;

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		// Clearing loading lets the next LookupListView.refreshList request entries again.
		source.loading = false;
		GameView.showLoading(rec, GameView.context);
		GameView.addQueuedText(GameState.removeRequest(id));
	}

}
