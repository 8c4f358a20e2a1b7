/*
 * On click, checks the player's stamina against 35. Below 35 it adds a message naming the 35
 * requirement. At exactly 35 or more it stores the panel's selected item as GameView.pendingCard
 * and posts message code 20017 to the dialog handler.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.R;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class StaminaCheckListener implements android.view.View.OnClickListener {
	final CardListPanel panel;

	StaminaCheckListener(CardListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		if (GameState.player.stamina < 35) {
			GameView.addMessage(Strings.format(R.string.not_enough_stamina,
					"35"));
		} else {
			GameView.pendingCard = panel.selectedItem;
			android.os.Message msg = GameView.dialogHandler
					.obtainMessage(20017);
			GameView.dialogHandler.sendMessage(msg);
		}
	}
}
