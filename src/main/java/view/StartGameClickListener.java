/*
 * Handles the start button on ServerSelectPanel. It animates the press, stamps the press time,
 * clears pendingStart, sets MainActivity.lastEventTime to -1, logs the same event as the confirm
 * button and sets the game view's nextAction to 6.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;
import ralronia.core.Analytics;
import ralronia.core.GameView;

final class StartGameClickListener implements View.OnClickListener {

	final ServerSelectPanel panel;
	StartGameClickListener(final ServerSelectPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void onClick(final View v) {
		GameView.playPressAnimation(v, 1.1f);
		GameView.lastPressTime = System.currentTimeMillis();
		GameView.pendingStart = false;
		MainActivity.lastEventTime = -1;
		Analytics.logEvent(8, 0);
		MainActivity.gameView.nextAction = 6;
	}
}
