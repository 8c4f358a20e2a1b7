/*
 * Runs the same two-step choice as the three-slot card listener, but against FormationView and
 * GameState.playerCard.formationSlots. A card tap after a slot tap (canSelect false) assigns the
 * card to that slot or swaps the two slots. Every path past the null checks redraws the slot grid,
 * card list and header, in that order.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.CardItem2;
import ralronia.core.GameState;
import ralronia.core.GameView;

/**
 * Handles taps on a card in the formation card list: selects the card,
 * or assigns or swaps it with the previously selected slot.
 */
final class HeroSlotClickListener implements View.OnClickListener {

    HeroSlotClickListener(FormationView panel, CardItem2 item2, LinearLayout layout) {
        this.panel = panel;
        this.heroCard = item2;
        this.containerLayout = layout;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        if (this.heroCard == null || GameState.playerCard == null) {
            return;
        }
        int cardId = this.heroCard.id;
        // Integer.MAX_VALUE is the slot value for the player card, so the lookup uses it in place
        // of the card's id.
        if (this.heroCard == GameState.playerCard) {
            cardId = Integer.MAX_VALUE;
        }
        this.panel.selectedItem = this.heroCard;
        // Saved before findSlotIndex replaces selectedSlot with the tapped card's own slot index.
        int prevSelectedSlot = this.panel.selectedSlot;
        this.panel.selectedSlot = this.panel.findSlotIndex(cardId);
        // canSelect false means the previous tap chose a slot; it is set true here, so the next
        // tap starts a new choice.
        boolean wasSelected = this.panel.canSelect;
        this.panel.canSelect = true;
        int[] slots = GameState.playerCard.formationSlots;
        // Example: slot 1 is chosen, then a card with no slot is tapped; prevSelectedSlot is 1 and
        // selectedSlot falls outside 0 to length-1, so the second branch runs unless slot 1 holds
        // the player card.
        if (prevSelectedSlot >= 0 && this.panel.selectedSlot < slots.length && !wasSelected) {
            // A slot holding the player card is kept: the slot stays selected and nothing is
            // queued.
            if (slots[prevSelectedSlot] == Integer.MAX_VALUE && (this.panel.selectedSlot < 0 || this.panel.selectedSlot >= slots.length)) {
                this.panel.selectedSlot = prevSelectedSlot;
                FormationView.highlightSelected(this.containerLayout, v);
                this.panel.buildSlotGrid();
                this.panel.buildCardList();
                this.panel.buildHeader();
            } else if (this.panel.selectedSlot < 0 || this.panel.selectedSlot >= slots.length) {
                // Zero is treated as empty, so sendRemove is sent only for a filled slot before
                // addCard.
                if (slots[prevSelectedSlot] != 0) {
                    FormationView.sendRemove(prevSelectedSlot);
                }
                FormationView.addCard((byte) prevSelectedSlot, cardId);
                this.panel.selectedItem = null;
                this.panel.selectedSlot = -1;
                this.panel.buildSlotGrid();
                this.panel.buildCardList();
                this.panel.buildHeader();
                // selectedItem was set to null just above, so highlightSelected receives null
                // here.
                FormationView.highlightSelected(this.containerLayout, this.panel.selectedItem == null ? null : v);
            } else {
                // Both cards are already in the formation, so their slots are swapped instead.
                FormationView.sendSwap((byte) prevSelectedSlot, (byte) this.panel.selectedSlot);
                this.panel.selectedItem = null;
                this.panel.selectedSlot = -1;
                this.panel.buildSlotGrid();
                this.panel.buildCardList();
                this.panel.buildHeader();
                FormationView.highlightSelected(this.containerLayout, this.panel.selectedItem == null ? null : v);
            }
        } else {
            FormationView.highlightSelected(this.containerLayout, v);
            this.panel.buildSlotGrid();
            this.panel.buildCardList();
            this.panel.buildHeader();
        }
    }

    final FormationView panel;
    final CardItem2 heroCard;
    final LinearLayout containerLayout;
}
