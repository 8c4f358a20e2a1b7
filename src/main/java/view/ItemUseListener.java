package view;

import ralronia.core.CardItem2;

/**
 * Opens the lineup, where the card is put in a slot. Back returns to the card draw.
 */
final class ItemUseListener extends CardPageListener {

	ItemUseListener(CardDialogView owner, CardItem2 item) {
		super(owner, item, 20003);
	}
}
