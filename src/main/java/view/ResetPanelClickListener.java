package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class ResetPanelClickListener implements View.OnClickListener {

    /** This UnitDetailView. */
    final UnitDetailView owner;

    /** The Container. */
    final LinearLayout container;

    /**
     * Instantiates a new reset panel click listener.
     *
     * @param unitDetailView
     *            This UnitDetailView.
     * @param parent
     *            The Container.
     */
    ResetPanelClickListener(UnitDetailView unitDetailView, LinearLayout parent) {
        owner = unitDetailView;
        container = parent;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        // Selects the player's own card again.
        owner.selectedItem = GameState.player;
        owner.highlightSelected(container, view);
        // Selected ids are cleared before refreshDetail, so the rebuilt detail starts with nothing
        // selected.
        owner.selectedIds.clear();
        owner.refreshDetail();
    }
}
