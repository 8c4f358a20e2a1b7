/*
 * Raises the panel's multiplier by one per tap, with no upper limit, then redraws the digits and
 * the cost line. If there is no player or no item, the tap only plays the press animation.
 */
package view;

import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class IncreaseClickListener implements View.OnClickListener {
	final BetView owner;

	IncreaseClickListener(BetView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);
		if(GameState.player != null) {
			if(this.owner.item != null) {
				BetView betView = this.owner;
				++betView.multiplier;
				this.owner.updateMultiplier(this.owner.multiplier);
				this.owner.updateCostText();
			}
		}
	}
}
