package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameState;
import ralronia.core.GameView;

/**
 * Leaves the reward page: the coins go to the city's floating label, the battle ends and the
 * stage list (mode 0) or team dungeon (mode 5) opens again.
 */
final class RewardsConfirmListener implements View.OnClickListener {
	final PendingRewards owner;

	RewardsConfirmListener(PendingRewards owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		// The city shows pendingStamina as a floating "+N" with the coin text.
		if (owner.coins > 0)
			PendingRewards.pendingStamina += owner.coins;
		GameState.endBattle();
		GameView view = MainActivity.gameView;
		if (view == null)
			return;
		view.nextAction = 10;
		GameView.showPage(view.actionMenu, false);
		int code = owner.mode == 0 ? 20001 : (owner.mode == 5 ? 20040 : 0);
		if (code != 0) {
			Message msg = GameView.dialogHandler.obtainMessage(code);
			GameView.dialogHandler.sendMessage(msg);
		}
	}
}
