/*
 * Handles presses of the round icon on the start view, using the price and round count captured
 * when that view was built. A player with too few gems gets the SelectIndexDialog. A player at the
 * cap of 14 rounds gets a message. Otherwise, after a price notice when the price is positive, it
 * logs analytics event 21 and starts the countdown round.
 */
package view;

import android.view.View;
import android.view.View.OnClickListener;

import com.zendarel.sanguo.uc.R;
import ralronia.core.Analytics;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class UpgradeClickListener5 implements OnClickListener{
	final CountdownPanel owner;
	/**
	 * Both values are snapshots from showStartView; spending gems elsewhere does not change them
	 * until the start view is rebuilt.
	 */
	final int minBs, round;
	UpgradeClickListener5(CountdownPanel o, int i, int l) {owner = o; minBs = i; round = l;}
	@Override
	public final void onClick(View v) {

		GameView.playPressAnimation(v, 1.1F);
		if (GameState.currentPlayer == null) {
			return;
		}
		// Does nothing further without a current player; the press animation still plays first.
		if (GameState.currentPlayer.gems < minBs) {
			GameView.showDialogView(new SelectIndexDialog(GameView.context, owner.type));
		} else {
			int maxRound = 14;
			// At or past 14 rounds, the message shows the rounds left (zero or less) and the cap
			// instead of starting a round.
			if (maxRound - round <= 0) {
				GameView.addMessage(Strings
						.format(R.string.upgrade_info_lucky,
								String.valueOf(maxRound - round),
								String.valueOf(maxRound)));
			} else {
				// Notes the price with budget_not_enough before the round starts; a price of 0
				// skips the message.
				if (minBs > 0)
					GameView.addMessage(Strings.format(
							R.string.budget_not_enough,
							String.valueOf(minBs)));
				Analytics.logEvent(21, 0);
				owner.startRound();
			}
		}
	}
}
