/*
 * Opens the upgrade options for an item, but only when catalog value 16 for the player's tier is
 * positive. Otherwise it looks for the lowest tier from 1 to 10 with a positive value and names
 * that tier in a SelectIndexDialog.
 */
package view;

import android.view.View;

import ralronia.core.Card;
import ralronia.core.CardItem2;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class SkillUnlockClickListener implements View.OnClickListener {
    final Card card;
    final CardItem2 item;
    final ShopPanel owner;

    SkillUnlockClickListener(final ShopPanel owner, final CardItem2 item, final Card card) {
        this.owner = owner;
        this.item = item;
        this.card = card;
    }

    public final void onClick(final View view) {
        GameView.playPressAnimation(view, 1.1f);
        if (GameState.player != null) {
            // Zero or a negative value for the current tier means the action is unavailable.
            if (Catalog.getValue(16, GameState.player.tier) <= 0) {
                // tell the lowest tier at which this becomes available
                for (int i = 1; i <= 10; ++i) {
                    // When no tier from 1 to 10 has a positive value, the press ends without any
                    // dialog.
                    if (Catalog.getValue(16, i) > 0) {
                        GameView.showDialogView(new SelectIndexDialog(GameView.context, Strings.format(2131099814, String.valueOf(i)), this.owner.type));
                        return;
                    }
                }
                return;
            }
            this.owner.selectedItem = this.item;
            // selectedReward is cleared, so ConfirmActionClickListener reports no selection until
            // a new reward is picked.
            this.owner.selectedReward = null;
            this.owner.showUpgradeOptions(this.item, this.card);
        }
    }
}
