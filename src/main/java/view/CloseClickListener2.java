/*
 * Closes the countdown panel. It flushes BasePanel's pending message, stops and drops the round
 * timer if one exists, and passes the panel to setCurrentPanel.
 */
package view;

import android.view.View;
import android.view.View.OnClickListener;

import com.zendarel.sanguo.uc.MainActivity;
import ralronia.core.GameView;

final class CloseClickListener2 implements OnClickListener {
	final CountdownPanel owner;
	CloseClickListener2(CountdownPanel $) {owner = $;}
	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		BasePanel.flushPendingMessage();
		if (owner.roundTimer != null) {
			owner.roundTimer.stop();
			// Nulling the field lets a second close skip the stop call instead of stopping the
			// same watcher again.
			owner.roundTimer = null;
		}
		MainActivity.gameView.setCurrentPanel(owner.self());
	}
}
