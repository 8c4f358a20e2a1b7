/*
 * Handles a click on an item's unlock button. If Catalog value 15 for the player's region is
 * positive, it makes the item the owner's character, clears selectedCard and opens the detail
 * view. Otherwise it looks for the first index from 1 to 10 with a positive Catalog value 16 and
 * opens a SelectIndexDialog naming it.
 */
package view;

import android.view.View;

import ralronia.core.CardItem2;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ItemData;
import ralronia.core.Strings;

final class UnlockClickListener implements View.OnClickListener {
    final UpgradePanel2 owner;
    final CardItem2 item;
    final ItemData info;

    UnlockClickListener(UpgradePanel2 outer, CardItem2 data, ItemData sub) {
        this.owner = outer;
        this.item = data;
        this.info = sub;
    }

    @Override
    public final void onClick(View btn) {
        GameView.playPressAnimation(btn, 1.1f);
        if (GameState.player != null) {
            if (Catalog.getValue(15, GameState.player.regionId) <= 0) {
                // The first match wins; if values 1 and 2 are zero and 3 is positive, the dialog
                // names 3. If nothing in 1 to 10 is positive, the click does nothing.
                for (int i = 1; i <= 10; i++) {
                    if (Catalog.getValue(16, i) > 0) {
                        SelectIndexDialog dialog = new SelectIndexDialog(GameView.context, Strings.format(2131099814, String.valueOf(i)), this.owner.type);
                        GameView.showDialogView(dialog);
                        return;
                    }
                }
            } else {
                this.owner.character = this.item;
                // SubmitClickListener2 passes selectedCard to equipItem, so clearing it keeps a
                // card chosen for an earlier detail view out of the new one.
                this.owner.selectedCard = null;
                this.owner.showDetail(this.item, this.info);
            }
        }
    }
}
