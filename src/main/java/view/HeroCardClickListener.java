/*
 * Handles a tap on a card in FormationView2's list. The player card is mapped to
 * Integer.MAX_VALUE, and the slot the card holds is looked up. If the previous tap chose a slot
 * (selecting was false), the card is assigned to that slot or the two slots are swapped. Otherwise
 * the card is only highlighted and the row is redrawn.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.CardItem2;
import ralronia.core.GameState;
import ralronia.core.GameView;

/**
 * Handles tap-to-assign: when user selects a card from the card list,
 * this determines if it's already in a slot and acts accordingly.
 */
final class HeroCardClickListener implements View.OnClickListener {

    HeroCardClickListener(FormationView2 panel, CardItem2 item, LinearLayout layout) {
        this.panel = panel;
        this.item = item;
        this.containerLayout = layout;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        if (this.item == null || GameState.playerCard == null) return;

        int heroId = this.item.id;
        // The player card is stored in slots as Integer.MAX_VALUE, so that is the value
        // findSlotIndex must search for.
        if (this.item == GameState.playerCard) {
            heroId = Integer.MAX_VALUE;
        }

        this.panel.selectedItem = this.item;
        // Keeps the slot chosen by an earlier slot tap before findSlotIndex overwrites
        // selectedIndex.
        int prevIndex = this.panel.selectedIndex;

        // Find if this hero is assigned to a slot
        this.panel.selectedIndex = FormationView2.findSlotIndex(this.panel, heroId);

        // A false value means the last tap was on a slot, so this card tap completes a two-step
        // choice.
        boolean prevSelecting = this.panel.selecting;
        this.panel.selecting = true;
        int[] allSlots = GameState.playerCard.teamSlots;

        if (prevIndex >= 0 && this.panel.selectedIndex < allSlots.length && !prevSelecting) {
            // A slot holding the player card is not replaced by a card from outside the team.
            // Example: slot 0 holds the player card and card 9 has no slot, so selectedIndex
            // returns to 0 and only the highlight changes.
            if (allSlots[prevIndex] == Integer.MAX_VALUE
                    && (this.panel.selectedIndex < 0 || this.panel.selectedIndex >= allSlots.length)) {
                this.panel.selectedIndex = prevIndex;
                FormationView2.highlightSelected(this.containerLayout, v);
                this.panel.buildSlotRow();
            } else if (this.panel.selectedIndex < 0 || this.panel.selectedIndex >= allSlots.length) {
                // A nonzero entry counts as filled and is removed before the assign; assignSlot's
                // own scan then clears other slots holding the same card or template.
                if (allSlots[prevIndex] != 0) {
                    FormationView2.removeSlot(prevIndex);
                }
                FormationView2.assignSlot((byte) prevIndex, heroId);
                // selectedItem is cleared here, so the conditional below passes null to
                // highlightSelected.
                this.panel.selectedItem = null;
                this.panel.selectedIndex = -1;
                this.panel.buildSlotRow();
                FormationView2.highlightSelected(this.containerLayout,
                        this.panel.selectedItem == null ? null : v);
            } else {
                // When the tapped card already sits in a slot, the two slots swap: previous slot 2
                // and a card in slot 0 queue swap(2, 0).
                FormationView2.swapSlots((byte) prevIndex, (byte) this.panel.selectedIndex);
                this.panel.selectedItem = null;
                this.panel.selectedIndex = -1;
                this.panel.buildSlotRow();
                FormationView2.highlightSelected(this.containerLayout,
                        this.panel.selectedItem == null ? null : v);
            }
        } else {
            FormationView2.highlightSelected(this.containerLayout, v);
            this.panel.buildSlotRow();
        }
    }

    final FormationView2 panel;
    final CardItem2 item;
    final LinearLayout containerLayout;
}
