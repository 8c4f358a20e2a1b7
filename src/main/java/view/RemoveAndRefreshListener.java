/*
 * After the press animation, continues only if GameView.showErrorMessage returns zero or more for
 * the unit. It moves the unit from the owner's items list to its pending list, lowering pageStartM
 * by one when the add succeeds. It then shows a loading view over container 10000010 and queues a
 * type-2 request with the new items count.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.CardItem;
import ralronia.core.GameState;
import ralronia.core.GameView;

final class RemoveAndRefreshListener implements
		android.view.View.OnClickListener {
	final CardListView owner;
	final CardItem unit;

	RemoveAndRefreshListener(CardListView owner, CardItem unit) {
		this.owner = owner;
		this.unit = unit;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		if (GameView.showErrorMessage(unit.id,
				0) >= 0) {
			owner.removeFromItemsById(unit.id);
			if (owner.addToPending(unit)) {
				owner.pageStartM -= 1;
			}
			GameView.showLoading(
					(LinearLayout) owner.findViewById(10000010),
					GameView.context);
			GameView.addQueuedText(GameState.buildRequest((byte) 2,
					(byte) 0, (byte) owner.itemsList.size(), (byte) 1, 0, true,
					0));
		}
	}
}
