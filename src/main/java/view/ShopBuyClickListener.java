package view;

import android.view.View;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;

final class ShopBuyClickListener implements View.OnClickListener {
    final ExchangeView panel;

    ShopBuyClickListener(ExchangeView view) {
        this.panel = view;
    }

    @Override
    public final void onClick(View v) {
        GameView.lastPressTime = System.currentTimeMillis();

        if (GameState.player == null) {
            return;
        }
        // The checks run in order and only the first failing one shows its message. A card used
        // within 600000 ms (10 minutes) of server time blocks the purchase.
        if (this.panel.activeCard != null && GameState.serverTime - this.panel.activeCard.lastUsed <= 600000L) {
            GameView.showMessageId(2131102241);
        } else {
            int jade = GameState.player.getStat((byte) 10);
            if (jade < 40) {
                GameView.showMessageId(2131102238);
            } else {
                int levelA = Catalog.count(GameState.player.currentItem, Integer.MAX_VALUE, 14);
                int levelB = Catalog.getValue(14, GameState.player.rankLevel);
                if (levelA >= levelB) {
                    GameView.showMessageId(2131102240);
                } else {
                    // Below 50, a message is shown and the index dialog opens instead of sending
                    // the purchase.
                    int emptySlots = GameState.player.getStat((byte) 15);
                    if (emptySlots < 50) {
                        GameView.showMessageId(2131102237);
                        GameView.showDialogView(new SelectIndexDialog(GameView.context, this.panel.type));
                    } else {
                        GameView.addQueuedText(GameState.getPurchasePacket());
                    }
                }
            }
        }
    }
}
