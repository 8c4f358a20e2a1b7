/*
 * Backdrop click on an InfoOverlayView: it animates the press, then posts message 20024 with the
 * overlay to GameView.resourceHandler. 20024 is the same code the overlay passes to its base
 * class.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class InfoClickListener3 implements View.OnClickListener {
	final InfoOverlayView overlay;

	InfoClickListener3(InfoOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		Message dismissMsg = GameView.resourceHandler.obtainMessage(20024, overlay.self());
		GameView.resourceHandler.sendMessage(dismissMsg);
	}
}
