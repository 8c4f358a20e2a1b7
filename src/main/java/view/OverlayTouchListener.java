/*
 * Click handler bound to an InfoOverlayView that only records the current time in
 * GameView.lastPressTime.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class OverlayTouchListener implements View.OnClickListener {
	final InfoOverlayView overlay;

	OverlayTouchListener(InfoOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public final void onClick(View v) {
		GameView.lastPressTime = System.currentTimeMillis();
	}
}
