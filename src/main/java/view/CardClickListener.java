/*
 * Handles a click on a listed card's button. It checks that the clicked card differs from the
 * current card, that the current card's rank is below its cap, and that its stat covers the cost.
 * If all three checks pass, it disables the button, sends the clicked card's id and updates the
 * catalog entry for the current card.
 */
package view;

import android.view.View;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.net.Network;
import ralronia.core.Card;

final class CardClickListener implements View.OnClickListener {
    final ChallengePanel panel;
    final Card card;

    CardClickListener(final ChallengePanel panel, final Card card) {
        super();
        this.panel = panel;
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        if (GameState.currentCard != null) {
            if (card.cardId == GameState.currentCard.cardId) {
                GameView.showMessageId(2131102393);
            }
            else {
                // rank and maxRank come from the same two catalog calls that buildStatusPanel
                // uses, so this check matches the figures shown there.
                int rank = Catalog.count(GameState.currentCard.cardId, Integer.MAX_VALUE, 6);
                int maxRank = Catalog.getValue(6, GameState.currentCard.maxLevel);
                if (rank >= maxRank) {
                    GameView.showMessageId(2131102394);
                }
                else {
                    // two per rank from rank 10 upward
                    int cost = rank - 10 + 1;
                    // For example, rank 12 gives 12 - 10 + 1 = 3, so the cost is 6. Any rank of 9
                    // or below clamps to 0, and the send is free.
                    cost = (cost < 0 ? 0 : cost) * 2;
                    if (cost > GameState.currentCard.getStat((byte)15)) {
                        // The popup gets the cost and 20018, the same number this panel passes to
                        // its base class.
                        GameView.showPopupNoAnim(MessageDialog2.typeTwo, cost, 20018);
                    }
                    else {
                        if (cost > 0) {
                            GameView.addMessage(Strings.get(2131099811, String.valueOf(cost)));
                        }
                        // Disabling before the send stops a second tap on this button from sending
                        // again while the view lives.
                        v.setEnabled(false);
                        Network.send(card.cardId);
                        // Uses the same arguments as the count call above.
                        Catalog.update(GameState.currentCard.cardId, Integer.MAX_VALUE, 6);
                    }
                }
            }
        }
    }
}
