/*
 * Click handler for one row in the selection list: it makes that row's card the selection, updates
 * the highlight within the row container, then redraws the details panel.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.Card;
import ralronia.core.GameView;

final class ItemClickListener implements View.OnClickListener {
	final SelectionView owner;
	final Card item;
	final LinearLayout container;

	ItemClickListener(SelectionView view, Card card, LinearLayout row) {
		owner = view;
		item = card;
		container = row;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		owner.selectedId = item.id;
		SelectionView.highlightSelected(container, v);
		owner.refresh(null);
	}
}
