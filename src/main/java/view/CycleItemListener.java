/*
 * Moves the hero card to the next entry of GameView.cardList and redraws it.
 */
package view;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.GameView;

final class CycleItemListener implements View.OnClickListener {

	final HeroCardView owner;

	CycleItemListener(HeroCardView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);
		Analytics.logEvent(8, 0);
		// Example with 3 cards: index 2 wraps to 0. An empty list makes the modulo throw
		// ArithmeticException.
		owner.currentIndex = (owner.currentIndex + 1) % GameView.cardList.size();
		owner.refresh();
	}

}
