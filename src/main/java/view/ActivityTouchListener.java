/*
 * Click handler bound to a ShopPanel that only records the current time in GameView.lastPressTime.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class ActivityTouchListener implements View.OnClickListener {
	final ShopPanel panel;

	ActivityTouchListener(ShopPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		GameView.lastPressTime = System.currentTimeMillis();
	}
}
