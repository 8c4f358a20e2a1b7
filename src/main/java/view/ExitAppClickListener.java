/*
 * Handles the button on the patch offer that quits the game. It plays the press animation, logs
 * event 8, records the press time and sets the game view's next action to 99. It then finishes the
 * main activity and kills its own process.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Analytics;
import ralronia.core.GameView;

final class ExitAppClickListener implements View.OnClickListener {
	final MemoryCleanDialog owner;

	ExitAppClickListener(MemoryCleanDialog paramMemoryCleanDialog) {
		owner = paramMemoryCleanDialog;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);
		Analytics.logEvent(8, 0);
		GameView.lastPressTime = System.currentTimeMillis();
		MainActivity.gameView.nextAction = 99;
		MainActivity.instance.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		view.setEnabled(false);
	}
}
