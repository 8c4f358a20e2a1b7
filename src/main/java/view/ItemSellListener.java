package view;

import ralronia.core.CardItem2;

/**
 * Opens the card list, where a card is refunded. Back returns to the card draw.
 */
final class ItemSellListener extends CardPageListener {

	ItemSellListener(CardDialogView owner, CardItem2 item) {
		super(owner, item, 20016);
	}
}
