/*
 * Stops the countdown and rebuilds the stepper and buttons in place, keeping the current
 * multiplier. It leaves alone any reward packets from rounds that already finished.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameView;

final class ResetClickListener2 implements View.OnClickListener {
	final BetView owner;

	ResetClickListener2(BetView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);
		this.owner.running = false;
		LinearLayout buttonLayout = (LinearLayout) this.owner.findViewById(800014);
		if(buttonLayout != null) {
			buttonLayout.removeAllViews();
			this.owner.buildActions(buttonLayout);
		}
	}
}
