/*
 * Handles a click on a filled cell of TabbedGridView. If player stat 45 is below 5, it shows a
 * popup and a message quoting a cost of 5 and stops; otherwise it sends a network request with the
 * unit's id and the panel's level.
 */
package view;

import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.UnitData;
import ralronia.net.Network;

final class ItemUseClickListener implements View.OnClickListener {
    final TabbedGridView owner;
    final UnitData item;

    ItemUseClickListener(TabbedGridView owner, UnitData item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View btn) {
        GameView.playPressAnimation(btn, 1.1f);
        // Without a loaded player, the click does nothing beyond the press animation.
        if (GameState.player != null) {
            if (GameState.player.getStat((byte) 45) < 5) {
                int cost = 5;
                GameView.showPopupNoAnim(MessageDialog2.typeFour, cost, 0);
                GameView.addMessage(Strings.format(2131102155, TextUtil.formatCost(String.valueOf(cost))));
                return;
            }
            // The cell is disabled before the request is sent, so repeat clicks are ignored until
            // refreshGrid builds new cells.
            btn.setEnabled(false);
            Network.sendRequest(this.item.id, this.owner.level);
        }
    }
}
