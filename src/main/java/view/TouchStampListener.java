/*
 * Records GameView.lastPressTime on each tap of the backdrop behind the panel, without closing the
 * panel.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TouchStampListener implements View.OnClickListener {
	final BetView owner;
	TouchStampListener(BetView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		GameView.lastPressTime = System.currentTimeMillis();
	}
}
