/*
 * Tapping the hint overlay detaches it from the panel and nulls panel.overlay, so the next
 * showOverlay has nothing left to remove.
 */
package view;

import android.view.View;

final class DismissOverlayListener2 implements android.view.View.OnClickListener {
	final BonusPanelView panel;

	DismissOverlayListener2(BonusPanelView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		this.panel.self()
				.removeView(this.panel.overlay);
		this.panel.overlay = null;
	}
}
