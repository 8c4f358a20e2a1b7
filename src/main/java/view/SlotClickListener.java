/*
 * Handles a tap on a grid slot built by buildSlotGrid. It ignores the tap when there is no main
 * card, when the lineup has not unlocked the slot (showing a message), when the index is out of
 * range, or when canUseSlot refuses. With canSelect true it records the slot or places or swaps
 * the panel's selected list item; otherwise it runs a two-tap exchange where the first tap
 * selects, tapping it again removes its card, and tapping another slot swaps the two. Both
 * branches clear canSelect and the list highlight, then rebuild grid, list and header.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.CardItem2;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Lineup;

final class SlotClickListener implements View.OnClickListener {
	final FormationView formation;
	final int slotIndex;

	SlotClickListener(FormationView v, int index) {
		formation = v;
		slotIndex = index;
	}

	@Override
	public final void onClick(View v) {
		// The press animation plays before any check, so rejected taps animate too.
		GameView.playPressAnimation(v, 1.1f);
		Lineup acc;
		int[] cards;
		int cardId;
		CardItem2 main;
		main = GameState.mainCard;
		if (main == null)
			return;
		acc = main.getLineup();
		if (null != acc && !acc.isSlotUnlocked(slotIndex)) {
			GameView.showMessageId(2131101034);
			return;
		}
		cards = main.slots;
		if (slotIndex < 0 || slotIndex >= cards.length)
			return;
		boolean b = main.canUseSlot(slotIndex);
		if (!b)
			return;
		if (formation.canSelect) {
			if (formation.selectedItem == null) {
				formation.selectedSlot = slotIndex;
			} else {
				cardId = formation.selectedItem.id;
				// The main card's own list item maps to Integer.MAX_VALUE, the marker
				// buildSlotGrid uses for the main card's slot.
				if (formation.selectedItem == GameState.mainCard)
					cardId = Integer.MAX_VALUE;
				// A slot already selected takes priority over the selected item: the two slots are
				// swapped and cardId is not used.
				if (formation.selectedSlot >= 0
						&& formation.selectedSlot < cards.length) {
					FormationView.sendSwap((byte) slotIndex, (byte) formation.selectedSlot);
				} else {
					// A slot holding the main card is never overwritten; an occupied slot is
					// emptied first, and addCard then removes any same-card or same-type
					// duplicates.
					if (cards[slotIndex] != Integer.MAX_VALUE) {
						if (cards[slotIndex] > 0) {
							FormationView.sendRemove(slotIndex);
						}
						FormationView.addCard((byte) slotIndex, cardId);
					}
							
				}							
				formation.selectedItem = null;
				formation.selectedSlot = -1;
			}
			formation.canSelect = false;
			LinearLayout cardList = (LinearLayout)formation.findViewById(10000013);
			if (cardList != null)
				FormationView.highlightSelected(cardList, (View) null);
			formation.buildSlotGrid();
			formation.buildCardList();
			formation.buildHeader();
		} else {
			// Example: tapping slot 2 selects it; tapping 2 again removes its card, while tapping
			// 5 instead swaps slots 2 and 5.
			if (formation.selectedSlot < 0)  {
				formation.selectedSlot = slotIndex;
			} else if (formation.selectedSlot == slotIndex) {
				// The main card's slot cannot be emptied, and the selection stays in place.
				if (cards[slotIndex] == Integer.MAX_VALUE) {
					// cannot remove main card
					GameView.showMessageId(2131102136);
					return;
				}
				formation.selectedSlot = -1;
				formation.selectedItem = null;
				FormationView.sendRemove(slotIndex);
			} else {
				FormationView.sendSwap((byte) formation.selectedSlot, (byte) slotIndex);
				formation.selectedSlot = -1;
				formation.selectedItem = null;
				
			}
			formation.canSelect = false;
			LinearLayout cardList = (LinearLayout)formation.findViewById(10000013);
			if (cardList != null)
				FormationView.highlightSelected(cardList, (View) null);
			formation.buildSlotGrid();
			formation.buildCardList();
			formation.buildHeader();
		}		
	}

}
