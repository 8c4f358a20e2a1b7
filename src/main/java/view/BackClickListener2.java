/*
 * Handles the registration panel's close button: it animates the press, stamps the press time,
 * logs an analytics event and sets the game view's nextAction to 6.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Analytics;
import ralronia.core.GameView;

final class BackClickListener2 implements View.OnClickListener {
	final RegisterPanel panel;

	BackClickListener2(RegisterPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);
		GameView.lastPressTime = System.currentTimeMillis();
		Analytics.logEvent(8, 0);
		MainActivity.gameView.nextAction = 6;
	}
}
