/*
 * Handles the result view's OK button. It clears lastBonus, sets multiplier back to 1 and rebuilds
 * the start view for the next round.
 */
package view;

import android.view.View;
import android.view.View.OnClickListener;

import ralronia.core.GameView;

final class ResetClickListener implements OnClickListener {
	final CountdownPanel owner;
	ResetClickListener(CountdownPanel $) {owner = $;}
	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		owner.lastBonus = 0;
		owner.multiplier = 1;
		owner.showStartView();
	}
}
