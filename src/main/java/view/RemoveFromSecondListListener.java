/*
 * If GameView.showErrorMessage returns zero or more for the unit, adds it to the owner's pending
 * list and lowers pageStartM when added. It then drops the unit from rankItems and rebuilds the
 * rank view.
 */
package view;

import android.view.View;

import ralronia.core.CardItem;
import ralronia.core.GameView;

final class RemoveFromSecondListListener implements
		android.view.View.OnClickListener {
	final CardListView owner;
	final CardItem unit;

	RemoveFromSecondListListener(CardListView owner, CardItem unit) {
		this.owner = owner;
		this.unit = unit;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		if (GameView.showErrorMessage(unit.id,
				0) >= 0) {
			if (owner.addToPending(unit)) {
				owner.pageStartM -= 1;
			}
			owner.rankItems.remove(unit);
			owner.buildRankView();
		}
	}
}
