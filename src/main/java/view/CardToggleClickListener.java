/*
 * Toggles whether a hero card is selected in its owning UnitDetailView when the card is tapped. It
 * then rebuilds the card so its check mark matches the new state and calls owner.showProgress.
 */
package view;

import android.view.View;

import ralronia.core.GameView;
import ralronia.core.LockChecker;

final class CardToggleClickListener implements View.OnClickListener {

    /** This HeroCardView2. */
    final HeroCardView2 card;

    /**
     * Instantiates a new card toggle click listener.
     * @param cardView2 This HeroCardView2.
     */
    CardToggleClickListener(HeroCardView2 cardView2) {
        card = cardView2;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        // Cards without a hero or a team hero ignore taps. Busy heroes and locked cards are
        // refused with a message and keep their current selection.
        if ((card.hero != null)
            && (card.teamHero != null)) {
            if (card.hero.isBusy()) {
                GameView.showMessageId(2131099794);
            } else if (LockChecker.isLocked(card.hero.cardId)) {
                GameView.showMessageId(2131099793);
            } else {
                if (card.owner.isSelected(card.hero.cardId)) {
                    card.owner.deselectUnit(card.hero.cardId);
                } else {
                    card.owner.selectUnit(card.hero.cardId);
                }
                // refresh only adds child views, so the old children must be removed first;
                // otherwise the card would show two copies.
                card.removeAllViews();
                card.refresh();
                // showProgress runs only when the card was given a parent layout.
                if (card.parentLayout != null) {
                    card.owner.showProgress(card.teamHero, card.parentLayout);
                }
            }
        }
    }
}
