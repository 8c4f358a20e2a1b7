/*
 * Handles a tap on one charge amount cell, where index picks the entry of
 * ChargePanelView.chargeAmounts. Nothing happens without a player. Pay channel "0" goes through a
 * confirm dialog; any other channel stores the amount and its text in GameState and queues a
 * charge request if payment is available.
 */
package view;

import android.view.View;

import ralronia.core.GameConfig;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class AmountClickListener implements View.OnClickListener {

	final ChargePanelView owner;
	final int index;

	AmountClickListener(ChargePanelView owner, int i) {
		this.owner = owner;
		index = i;
	}

	@Override
	public void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);
		if (GameState.player != null) {
			// Index 0 holds -1, which is refused with a message once the player has charged at
			// least once.
			if (!(ChargePanelView.chargeAmounts[index] < 0 && GameState.player.chargeCount > 0)) {
				if ("0".equals(GameConfig.payChannel)) {
					GameView.showDialogView(new ConfirmChargeDialog(this,
							GameView.context,
							Strings.get(2131099891)));
				} else {
					GameState.chargeAmount = ChargePanelView.chargeAmounts[index];
					GameState.chargeText = ChargePanelView.formatAmount(GameState.chargeAmount);
					if (GameConfig.payAvailable) {
						GameView
								.addQueuedText(GameState.chargeRequest("", 0, GameState.chargeAmount));
					} else {
						GameView.showMessageId(2131102412);
					}
				}
			} else {
				GameView.showMessageId(2131102414);
			}
		}
	}
}
