/*
 * Hides the given container on click and stamps GameView.lastPressTime with the current time;
 * unlike the other panel listeners it plays no press animation.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameView;

final class DismissListener implements View.OnClickListener {

	final MarketPanel panel;

	final LinearLayout container;

	DismissListener(MarketPanel panel, LinearLayout container) {
		this.panel = panel;
		this.container = container;
	}

	@Override
	public final void onClick(final View v) {
		GameView.lastPressTime = System.currentTimeMillis();
		this.container.setVisibility(View.GONE);
	}
}
