/*
 * Click handler for the result screen's home button: it stamps the press time, logs analytics
 * event (4, 0), flushes any pending panel message, then makes the owning bonus panel current.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Analytics;
import ralronia.core.GameView;

final class BackListener implements android.view.View.OnClickListener {
	final BonusPanelView panel;

	BackListener(BonusPanelView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		GameView.lastPressTime = System.currentTimeMillis();
		Analytics.logEvent(4, 0);
		BasePanel.flushPendingMessage();
		MainActivity.gameView.setCurrentPanel(this.panel.self());
	}
}
