package view;

import android.view.View;

import ralronia.core.CardItem2;
import ralronia.core.GameView;

/**
 * Click handler for rows added on expansion. It takes the same steps as SelectHeroClickListener,
 * reaching the owner and container through the touch listener.
 */
final class ExpandedTeamHeroClickListener implements View.OnClickListener {

    /** This ExpandTeamTouchListener. */
    final ExpandTeamTouchListener parent;

    /** The Hero. */
    final CardItem2 hero;

    /**
     * Instantiates a new expanded team hero click listener.
     * @param expandTeamTouchListener This ExpandTeamTouchListener.
     * @param player The Hero.
     */
    ExpandedTeamHeroClickListener(ExpandTeamTouchListener expandTeamTouchListener, CardItem2 player) {
        parent = expandTeamTouchListener;
        hero = player;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        parent.owner.selectedItem = hero;
        parent.owner.highlightSelected(parent.container, view);
        parent.owner.selectedIds.clear();
        parent.owner.refreshDetail();
    }
}
