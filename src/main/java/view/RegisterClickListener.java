/*
 * Register button of the login screen. It only sets the game view's next action to 38.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameView;

/**
 * Register button of the login screen: requests the registration state.
 */
final class RegisterClickListener implements View.OnClickListener {

	final LoginPanel panel;

	RegisterClickListener(final LoginPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(final View v) {
		GameView.playPressAnimation(v, 1.1f);
		GameView.lastPressTime = System.currentTimeMillis();
		// Nothing on the panel changes here. The state switch is left to whatever reads
		// nextAction.
		MainActivity.gameView.nextAction = 38;
	}
}
