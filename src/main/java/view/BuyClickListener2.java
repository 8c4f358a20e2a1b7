/*
 * Handles the buy button of a ShopPanel for one ShopItem. It checks the item against the player's
 * stats, inventory and currency, and when a check fails it shows a coloured message in the panel's
 * text view 100016. When all checks pass, it runs a fixed sequence: queue and flush a purchase
 * command, deduct items and currency locally, apply the effect, then refresh the panel. The
 * panel's pendingItem marks the item for the length of that sequence.
 */
package view;

import android.text.Html;
import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.ShopItem;

final class BuyClickListener2 implements View.OnClickListener {
	final ShopPanel panel;
	final ShopItem item;

	BuyClickListener2(ShopPanel panel, ShopItem item) {
		this.panel = panel;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		// A null item means there is nothing to buy, so only the failure text is shown.
		if (item == null) {
			((ScaledTextView) panel.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColoredString(2131102042, TextUtil.COLOR_BAD)));
		} else {
			// requiredLevel is compared with stat index 10. The checks run in order and the first
			// failure wins, so a player short of both level and currency sees only this message.
			if (item.requiredLevel > GameState.player.getStat((byte) 10)) {
				((ScaledTextView) panel.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColoredString(2131102043, TextUtil.COLOR_BAD)));
			} else if (item.itemId > 0 && item.itemCount > 0 && GameState.player.inventory.getCount(item.itemId) < item.itemCount) {
				((ScaledTextView) panel.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColoredString(2131100098, TextUtil.COLOR_BAD)));
				// Besides the inline text, a popup opens carrying the needed count and the panel
				// type; the currency branch below does the same with the cost.
				GameView.showPopupNoAnim(MessageDialog2.typeFive, item.itemCount, panel.type);
			} else if (item.currencyCost > 0 && GameState.player.getStat((byte) 17) < item.currencyCost) {
				((ScaledTextView) panel.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColoredString(2131100096, TextUtil.COLOR_BAD)));
				GameView.showPopupNoAnim(MessageDialog2.typeTwo, item.currencyCost, panel.type);
			} else {
				// The button is disabled before any command runs, and nothing in this method
				// enables it again.
				panel.buyButton.setEnabled(false);
				panel.pendingItem = item;
				Analytics.logEvent(16, 0);
				// When the selected entry is not the player itself, that member's index in the
				// player's list is sent as an extra argument; otherwise -1 is sent.
				boolean useSpecial = !panel.selectedItem.isSelf();
				byte specialQuantity = useSpecial ? (byte) GameState.player.indexOfMember(panel.selectedItem.id) : (byte) -1;
				Command purchaseCommand = Command.create((byte) 0, (byte) panel.selectedId, (byte) (useSpecial ? 1 : 0), specialQuantity, GameState.playerId);
				// The purchase command is queued and flushed, while the deductions below execute
				// locally right away.
				Command.queue.addElement(purchaseCommand);
				GameState.flushCommands(false, (byte) 4);
				if (panel.pendingItem.itemId > 0 && panel.pendingItem.itemCount > 0) {
					// The count is negated so the command subtracts items; for example, itemCount
					// 3 is sent as -3.
					Command removeItemsCommand = Command.createItemCommand((byte) 1, (byte) -panel.pendingItem.itemCount, (byte) -1, GameState.playerId, panel.pendingItem.itemId);
					removeItemsCommand.execute();
				}

				if (panel.pendingItem.currencyCost > 0) {
					// The cost is negated the same way, so a cost of 50 is applied as -50 to stat
					// 17.
					Command removeCurrencyCommand = Command.createResourceCommand((byte) 17, (short) 1, GameState.playerId, -panel.pendingItem.currencyCost);
					removeCurrencyCommand.execute();
				}

				Command applyEffectCommand = Command.create((byte) 2, (byte) panel.selectedId, (byte) (useSpecial ? 1 : 0), specialQuantity, GameState.playerId);
				applyEffectCommand.execute();
				panel.refreshItem(panel.selectedItem, BasePanel.MODE_SINGLE);
				panel.showRewardResult(panel.selectedItem, Strings.getColoredString(2131102041, TextUtil.COLOR_GOOD));
				// Clears the marker set at the start of this purchase.
				panel.pendingItem = null;
			}
		}
	}
}
