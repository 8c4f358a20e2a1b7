/*
 * Appends the remaining heroes to a HeroListPanel's list on the first touch of its scroll view.
 * The panel's expanded flag, which the panel's constructor may already have set, decides whether
 * this runs; once it is set, touches fall through. Each added row gets an
 * ExpandedHeroClickListener, which selects that hero and shows its team list.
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

final class HeroListExpandTouchListener implements View.OnTouchListener {

    /** This HeroListPanel. */
    final HeroListPanel panel;

    /** The Heroes. */
    final ArrayList heroes;

    /** The Container. */
    final LinearLayout container;

    /**
     * Instantiates a new hero list expand touch listener.
     *
     * @param heroListPanel
     *            This HeroListPanel.
     * @param player
     *            The Heroes.
     * @param parent
     *            The Container.
     */
    HeroListExpandTouchListener(HeroListPanel heroListPanel, ArrayList player, LinearLayout parent) {
        panel = heroListPanel;
        heroes = player;
        container = parent;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // If the panel held fewer than five heroes, its constructor has already set expanded, so
        // this branch never runs.
        if (!panel.expanded) {
            panel.expanded = true;
            // The loop starts at 5 to match the first page the panel built. With 7 heroes it adds
            // rows for indexes 5 and 6.
            for (int j = 5; j < heroes.size(); j++) {
                CardItem2 cardItem = (CardItem2) heroes.get(j);
                container.addView(panel.createItemView((CardItem2) heroes.get(j), new ExpandedHeroClickListener(this, cardItem)));
                ImageView separator = new ImageView(GameView.context);
                container.addView(separator, -2, (int) (4f * ImageRenderer.scale));
            }
            return true;
        } else {
            return false;
        }
    }
}
