/*
 * Lowers the panel's multiplier by one per tap, never below 1, then redraws the digit row and the
 * cost line.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class DecreaseClickListener implements View.OnClickListener {
	final BetView owner;

	DecreaseClickListener(BetView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);
		// At 1 the tap only plays the press animation.
		if(this.owner.multiplier > 1) {
			BetView betView = this.owner;
			--betView.multiplier;
			this.owner.updateMultiplier(this.owner.multiplier);
			this.owner.updateCostText();
		}
	}
}
