package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.CardItem2;
import ralronia.core.GameView;

final class SelectHeroClickListener implements View.OnClickListener {

    /** This UnitDetailView. */
    final UnitDetailView panel;

    /** The Hero. */
    final CardItem2 hero;

    /** The Container. */
    final LinearLayout container;

    /**
     * Instantiates a new select hero click listener.
     *
     * @param unitDetailView
     *            This UnitDetailView.
     * @param cardItem2
     *            The Hero.
     * @param parent
     *            The Container.
     */
    SelectHeroClickListener(UnitDetailView unitDetailView, CardItem2 cardItem2, LinearLayout parent) {
        panel = unitDetailView;
        hero = cardItem2;
        container = parent;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        panel.selectedItem = hero;
        panel.highlightSelected(container, view);
        // Choosing another hero drops the previous unit selection. Clearing before refreshDetail
        // keeps the rebuilt detail from showing stale picks.
        panel.selectedIds.clear();
        panel.refreshDetail();
    }
}
