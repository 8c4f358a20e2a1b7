package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;
import ralronia.core.GameView;

/**
 * Login button: without an SDK session it opens the SDK sign-in, with one it lets state 6 send
 * the login request.
 */
final class LoginClickListener implements View.OnClickListener {

	final LoginPanel panel;

	LoginClickListener(final LoginPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(final View v) {
		GameView.playPressAnimation(v, 1.1f);
		GameView.lastPressTime = System.currentTimeMillis();
		if (!GameView.loggedIn) {
			if (MainActivity.instance != null)
				MainActivity.instance.login2();
			return;
		}
		GameView.needsReload = true;
		panel.refresh();
	}
}
