package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;

/**
 * Posts the same panel message first. Below level 5 it sends the action directly; otherwise it
 * opens dialog 20045 for the item.
 */
final class BuyClickListener6 implements View.OnClickListener {
	final BetView owner;

	BuyClickListener6(BetView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		Message closeMsg = GameView.resourceHandler.obtainMessage(20032, this.owner.self());
		GameView.resourceHandler.sendMessage(closeMsg);
		if(this.owner.item != null) {
			if(GameState.player.level < 5) {
				// majorId fills the upper 16 bits and minorId the lower; majorId 3 with minorId 7 gives
				// 0x30007. minorId is ORed in unmasked, so it must fit in 16 bits.
				int targetUid = this.owner.item.majorId << 0x10 | this.owner.item.minorId;
				GameState.sendAction(this.owner.item.targetId, targetUid, (byte) 0);
			}
			else {
				Message buyMsg = GameView.dialogHandler.obtainMessage(20045, this.owner.item);
				GameView.dialogHandler.sendMessage(buyMsg);
			}
		}
	}
}
