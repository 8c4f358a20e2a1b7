/*
 * On click, stores the unit as the owner's selected item. It then looks up the view with id 100028
 * under owner.self(). Only if that view exists does it fill the overlay with the unit's id and
 * name before making it visible; the selection is stored either way.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.CardItem;
import ralronia.core.GameView;

final class SelectAndShowListener implements
		android.view.View.OnClickListener {
	final CardListView owner;
	final CardItem unit;

	SelectAndShowListener(CardListView owner, CardItem unit) {
		this.owner = owner;
		this.unit = unit;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		owner.selectedItem4 = unit;
		LinearLayout _ll_tmp = (LinearLayout) owner
				.self().findViewById(100028);
		if (_ll_tmp != null) {
			owner.showOverlay(unit.id,
					unit.name);
			_ll_tmp.setVisibility(View.VISIBLE);
		}
	}
}
