/*
 * Handles a tap on one of FormationView2's slots. When selecting is true and no card is chosen,
 * the slot just becomes selected; when a card is chosen, that card is swapped with or assigned to
 * this slot. When selecting is false, a first tap selects the slot, a second tap on it clears it
 * and a tap on another slot swaps the two. Apart from the refusal to clear the player card's slot,
 * each path ends with selecting false, the list highlight cleared and the row rebuilt.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameState;
import ralronia.core.GameView;

/**
 * Tap-to-assign: if a card is selected from the card list, tapping a slot
 * assigns that card to the slot. Otherwise tapping a slot selects it; a
 * second tap clears it or swaps the two slots.
 */
final class SlotClickListener2 implements View.OnClickListener {

    SlotClickListener2(FormationView2 panel, int slot) {
        this.panel = panel;
        this.slot = slot;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        if (GameState.playerCard == null) return;
        int[] allSlots = GameState.playerCard.teamSlots;
        // Keeps the array accesses below within teamSlots.
        if (this.slot < 0 || this.slot >= allSlots.length) return;

        if (this.panel.selecting) {
            if (this.panel.selectedItem == null) {
                this.panel.selectedIndex = this.slot;
            } else {
                int heroId = this.panel.selectedItem.id;
                if (this.panel.selectedItem == GameState.playerCard) {
                    heroId = Integer.MAX_VALUE;
                }
                // If the chosen card already sits in a slot, the two slots swap: a card in slot 2
                // and tapped slot 0 queue swap(0, 2).
                if (this.panel.selectedIndex >= 0 && this.panel.selectedIndex < allSlots.length) {
                    FormationView2.swapSlots((byte) this.slot, (byte) this.panel.selectedIndex);
                } else if (allSlots[this.slot] != Integer.MAX_VALUE) {
                    // Only a positive id is removed first; zero and negative values go straight to
                    // assignSlot.
                    if (allSlots[this.slot] > 0) {
                        FormationView2.removeSlot(this.slot);
                    }
                    FormationView2.assignSlot((byte) this.slot, heroId);
                }
                this.panel.selectedItem = null;
                this.panel.selectedIndex = -1;
            }
            this.panel.selecting = false;
            LinearLayout cardList = (LinearLayout) this.panel.findViewById(10000013);
            if (cardList != null) {
                FormationView2.highlightSelected(cardList, null);
            }
            this.panel.buildSlotRow();
        } else {
            if (this.panel.selectedIndex < 0) {
                this.panel.selectedIndex = this.slot;
            } else if (this.panel.selectedIndex == this.slot) {
                // The player card's slot cannot be cleared this way: a message is shown, and the
                // method returns with the slot still selected and selecting unchanged.
                if (allSlots[this.slot] == Integer.MAX_VALUE) {
                    GameView.showMessageId(2131102136);
                    return;
                }
                this.panel.selectedIndex = -1;
                this.panel.selectedItem = null;
                FormationView2.removeSlot(this.slot);
            } else {
                // Example: with slot 2 selected, tapping slot 0 queues swap(2, 0) and resets the
                // selection.
                FormationView2.swapSlots((byte) this.panel.selectedIndex, (byte) this.slot);
                this.panel.selectedIndex = -1;
                this.panel.selectedItem = null;
            }
            this.panel.selecting = false;
            LinearLayout cardList = (LinearLayout) this.panel.findViewById(10000013);
            if (cardList != null) {
                FormationView2.highlightSelected(cardList, null);
            }
            this.panel.buildSlotRow();
        }
    }

    final FormationView2 panel;
    final int slot;
}
