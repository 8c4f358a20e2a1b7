/*
 * Adds the rest of a team's heroes to a UnitDetailView list the first time its container is
 * touched. The owner's changed flag makes this happen once. The first touch appends a row and a
 * spacer for each hero from index 4 on, each row with its own click listener. Later touches do
 * nothing.
 */
package view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ralronia.core.CardItem2;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;

final class ExpandTeamTouchListener implements View.OnTouchListener {

    /** This UnitDetailView. */
    final UnitDetailView owner;

    /** The Heroes. */
    final ArrayList heroes;

    /** The Container. */
    final LinearLayout container;

    /**
     * Instantiates a new expand team touch listener.
     *
     * @param unitDetailView
     *            This UnitDetailView.
     * @param player
     *            The Heroes.
     * @param parent
     *            The Container.
     */
    ExpandTeamTouchListener(UnitDetailView unitDetailView, ArrayList player, LinearLayout parent) {
        owner = unitDetailView;
        heroes = player;
        container = parent;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!owner.changed) {
            owner.changed = true;
            // The loop starts at 4, so the first four heroes must already be in the container.
            // With four or fewer heroes nothing is added, but the flag is still set.
            for (int i = 4; i < heroes.size(); i++) {
                CardItem2 cardItem = (CardItem2) heroes.get(i);
                container.addView(owner.createItemView((CardItem2) heroes.get(i),
                    new ExpandedTeamHeroClickListener(this, cardItem)));
                ImageView separator = new ImageView(GameView.context);
                // The spacer height scales with ImageRenderer.scale: at scale 1.5 each spacer is 6
                // px high.
                container.addView(separator, -2, (int) (4f * ImageRenderer.scale));
            }
            // Only the touch that expands the list is consumed. Later touches return false, so
            // normal touch handling goes on.
            return true;
        } else {
            return false;
        }
    }
}
