/*
 * After the press animation, continues only if GameView.showServerError returns zero or more for
 * the unit. It removes the unit from the owner's items list and shows the loading view inside the
 * unit's own row rather than over the whole list. It then queues a type-2 request carrying the new
 * items count.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.CardItem;
import ralronia.core.GameState;
import ralronia.core.GameView;

final class RemoveByKeyListener implements android.view.View.OnClickListener {
	final CardListView owner;
	final CardItem unit;
	final LinearLayout row;

	RemoveByKeyListener(CardListView owner, CardItem unit, LinearLayout row) {
		this.owner = owner;
		this.unit = unit;
		this.row = row;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		if (GameView.showServerError(unit.id) >= 0) {
			owner.removeFromItemsById(unit.id);
			GameView.showLoading(row,
					GameView.context);
			GameView.addQueuedText(GameState.buildRequest((byte) 2,
					(byte) 0, (byte) owner.itemsList.size(), (byte) 1, 0, true,
					0));
		}
	}
}
