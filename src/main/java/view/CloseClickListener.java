/*
 * Close button of a ShopPanel: it animates the press, logs analytics event 8, then detaches the
 * panel's popup view and drops the reference.
 */
package view;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.GameView;

final class CloseClickListener implements View.OnClickListener {
	final ShopPanel panel;

	CloseClickListener(ShopPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		Analytics.logEvent(8, 0);
		panel.removeView(panel.popupView);
		panel.popupView = null;
	}
}
