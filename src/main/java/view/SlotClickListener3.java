/*
 * Handles a tap on a card slot by running checks in order. With no player, nothing happens. A
 * protected slot, a card that cannot be found or a locked card each show their own message.
 * Otherwise the listener shows a ConfirmDialog2 whose text holds the card's name, refund and gold
 * cost. That dialog later reads this listener's panel, slotId and position to carry out the
 * action.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.CardItem2;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

final class SlotClickListener3 implements android.view.View.OnClickListener {
	final CardListPanel panel;
	final int slotId;
	final int position;

	SlotClickListener3(CardListPanel panel, int slotId, int position) {
		this.panel = panel;
		this.slotId = slotId;
		this.position = position;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		if (GameState.player != null) {
			if (GameState.player.isProtected(slotId)) {
				GameView.showMessageId(2131099790);
			} else {
				CardItem2 item = GameState.player.findCard(slotId);
				if (item == null) {
					GameView.showMessageId(2131099795);
				} else {
					if (item.isLocked()) {
						GameView.showMessageId(2131099791);
					} else {
						final String name = item.getName();
						// The refund and gold cost each get a suffix string and their own text
						// styling before being inserted into the confirmation message.
						final String count = TextUtil.styleCardText(item.getCardRefund()
								+ Strings.get(2131100953));
						final String cost = TextUtil.styleGoldText(item.getGoldCost()
								+ Strings.get(2131101885));
						GameView.showDialogView(new ConfirmDialog2(this,
								MainActivity.instance.getApplicationContext(),
								Strings.format(2131099789, name,
										count, cost)));
					}
				}
			}
		}
	}
}
