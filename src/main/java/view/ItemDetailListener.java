package view;

import ralronia.core.CardItem2;

/**
 * Opens the upgrade page of the card. Back returns to the card draw.
 */
final class ItemDetailListener extends CardPageListener {

	ItemDetailListener(CardDialogView owner, CardItem2 item) {
		super(owner, item, 20008);
	}
}
