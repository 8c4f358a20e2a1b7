/*
 * Click handler that logs analytics event 4, plays the 1.1 press animation, sends any pending
 * dialog message through BasePanel.flushPendingMessage, then sets its panel as GameView's current
 * panel.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Analytics;
import ralronia.core.GameView;

final class BackClickListener implements android.view.View.OnClickListener {

	final BasePanel panel;

	BackClickListener(BasePanel basepanel) {
		panel = basepanel;
	}

	public final void onClick(View view) {
		Analytics.logEvent(4, 0);
		GameView.playPressAnimation(view, 1.1F);
		BasePanel.flushPendingMessage();
		MainActivity.gameView.setCurrentPanel(panel.self());
	}
}
