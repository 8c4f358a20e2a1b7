/*
 * On click, stores the unit as the owner's selected item and, when the owner has a detail view,
 * makes it visible and loads the unit's conversation into it.
 */
package view;

import android.view.View;

import ralronia.core.CardItem;
import ralronia.core.GameView;

final class SelectItemListener2 implements android.view.View.OnClickListener {
	final CardListView owner;
	final CardItem unit;

	SelectItemListener2(CardListView owner, CardItem unit) {
		this.owner = owner;
		this.unit = unit;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		owner.selectedItem4 = unit;
		if (owner.detailView != null) {
			owner.detailView.setVisibility(View.VISIBLE);
			owner.detailView.loadConversation(unit);
		}
	}
}
