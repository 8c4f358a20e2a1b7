/*
 * Checks the heroes selected in a UnitDetailView before they are submitted for a target card.
 * Selected heroes are tested in list order. The first one that fails shows its message and stops
 * the whole submission. Only when none fails does submitUnits receive the target and the owner's
 * selectedIds.
 */
package view;

import android.view.View;

import java.util.ArrayList;

import ralronia.core.CardItem2;
import ralronia.core.GameView;
import ralronia.core.LockChecker;

final class TeamConfirmClickListener implements View.OnClickListener {

    /** This UnitDetailView. */
    final UnitDetailView panel;

    /** The Heroes. */
    final ArrayList heroes;

    /** The CardItem2. */
    final CardItem2 target;

    /**
     * Instantiates a new team confirm click listener.
     * @param unitDetailView This UnitDetailView.
     * @param player The Heroes.
     * @param cardItem2 The CardItem2.
     */
    TeamConfirmClickListener(UnitDetailView unitDetailView, ArrayList player,
        CardItem2 cardItem2) {
        panel = unitDetailView;
        heroes = player;
        target = cardItem2;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        // Null entries and unselected heroes are never checked, so a busy hero that is not
        // selected does not block the submission.
        for (int j = 0; j < heroes.size(); j++) {
            CardItem2 cardItem = (CardItem2) heroes.get(j);
            if ((cardItem != null)
                && panel.isSelected(cardItem.cardId)) {
                // A selected hero whose level is above the target's is refused unless its groupId
                // is 999. With the target at level 10, a level 11 hero stops here, while a level
                // 10 hero goes on to the busy and lock checks.
                if ((cardItem.level > target.level)
                    && (cardItem.groupId != 999)) {
                    GameView.showMessageId(2131099783);
                    return;
                } else if (cardItem.isBusy()) {
                    GameView.showMessageId(2131099794);
                    return;
                } else if (LockChecker.isLocked(cardItem.cardId)) {
                    GameView.showMessageId(2131099793);
                    return;
                }
            }
        }
        // The whole selectedIds collection is passed, not the checked list.
        panel.submitUnits(target, panel.selectedIds);
    }
}
