/*
 * Starts the countdown when the player's coins cover price times multiplier. It sets endTime from
 * Catalog value 10 for the VIP level in seconds, sets running, sets remaining to the multiplier
 * and swaps in the countdown view. When coins fall short, it shows a message and a popup instead.
 */
package view;

import android.view.View;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class StartCountdownClickListener implements View.OnClickListener {
	final BetView owner;

	StartCountdownClickListener(BetView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);
		if(GameState.player != null) {
			if(this.owner.item != null) {
				// A multiplier of zero or less is rejected without any message.
				if(this.owner.multiplier <= 0) {
					return;
				}

				int cost = this.owner.item.price * this.owner.multiplier;
				if(GameState.player.coins < cost) {
					GameView.addMessage(Strings.getString(2131099867, String.valueOf(cost)));
					GameView.showPopupView(MessageDialog2.typeFour, cost, 20001, this.owner.self());
				}
				else {
					// If the catalog gives 8 for the player's VIP level, the first round ends 8000
					// ms from now; onShow starts each later round with the same formula.
					this.owner.endTime = System.currentTimeMillis() + Catalog.getValue(10, GameState.player.vipLevel) * 1000;
					this.owner.running = true;
					this.owner.remaining = this.owner.multiplier;
					this.owner.showCountdown();
				}
			}
		}
	}
}
