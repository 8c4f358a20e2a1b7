package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.CardItem2;
import ralronia.core.GameView;

/**
 * Selects a hero from the first page of the hero list.
 */
final class HeroItemClickListener implements View.OnClickListener {

    /** This HeroListPanel. */
    final HeroListPanel panel;

    /** The Hero. */
    final CardItem2 hero;

    /** The Container. */
    final LinearLayout container;

    /**
     * Instantiates a new hero item click listener.
     *
     * @param heroListPanel
     *            This HeroListPanel.
     * @param player
     *            The Hero.
     * @param parent
     *            The Container.
     */
    HeroItemClickListener(HeroListPanel heroListPanel, CardItem2 player, LinearLayout parent) {
        panel = heroListPanel;
        hero = player;
        container = parent;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        // selectedItem is updated before the formation list is rebuilt, so the panel state and the
        // shown list agree.
        panel.selectedItem = hero;
        HeroListPanel.highlightSelected(container, view);
        panel.showTeamList(hero);
    }
}
