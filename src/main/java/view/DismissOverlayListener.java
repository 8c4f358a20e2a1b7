/*
 * On click, stamps GameView.lastPressTime with the current time instead of playing a press
 * animation, then hides the overlay with GONE so it takes no layout space.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameView;

final class DismissOverlayListener implements android.view.View.OnClickListener {
	final CardListView owner;
	final LinearLayout overlay;

	DismissOverlayListener(CardListView owner, LinearLayout overlay) {
		this.owner = owner;
		this.overlay = overlay;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.lastPressTime = System.currentTimeMillis();
		overlay.setVisibility(View.GONE);
	}
}
