package view;

import android.view.View;

import ralronia.core.CardItem2;
import ralronia.core.GameView;

/**
 * Click handler for rows added on expansion. It does what HeroItemClickListener does, reaching the
 * panel and container through the touch listener.
 */
final class ExpandedHeroClickListener implements View.OnClickListener {

    /** This HeroListExpandTouchListener. */
    final HeroListExpandTouchListener parent;

    /** The Hero. */
    final CardItem2 hero;

    /**
     * Instantiates a new expanded hero click listener.
     *
     * @param heroListExpandTouchListener
     *            This HeroListExpandTouchListener.
     * @param player
     *            The Hero.
     */
    ExpandedHeroClickListener(HeroListExpandTouchListener heroListExpandTouchListener, CardItem2 player) {
        parent = heroListExpandTouchListener;
        hero = player;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        parent.panel.selectedItem = hero;
        HeroListPanel.highlightSelected(parent.container, view);
        parent.panel.showTeamList(hero);
    }
}
