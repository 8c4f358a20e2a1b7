/*
 * Finishes FormationView2's card list on the first touch of its scroll view. It adds every card
 * from index 4 on, each with id 800004 plus its index and a spacer after it. It then leaves
 * extraLoaded set, so later touches return false and reach the scroll view's own handling.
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

/**
 * Inflates remaining card items into the scroll list when the user
 * touches the list for the first time (same pattern as FormationView fewCards).
 */
final class PanelListTouchListener implements View.OnTouchListener {

    PanelListTouchListener(FormationView2 panel, ArrayList items2, LinearLayout layout) {
        this.panel = panel;
        this.items2 = items2;
        this.containerLayout = layout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // extraLoaded is already true when the constructor listed fewer than four bag items, so
        // nothing is added then.
        if (this.panel.extraLoaded) return false;
        this.panel.extraLoaded = true;
        // Example: with seven bag items the constructor showed entries 0 to 3, and this loop adds
        // entries 4, 5 and 6 as ids 800008 to 800010.
        for (int i = 4; i < this.items2.size(); i++) {
            CardItem2 item = (CardItem2) this.items2.get(i);
            LinearLayout itemView = this.panel.createItemView(item,
                    this.panel.createItemClickListener(this.containerLayout, item));
            itemView.setId(800004 + i);
            this.containerLayout.addView(itemView);
            this.containerLayout.addView(new ImageView(GameView.context), -2,
                    (int) (4.0f * ImageRenderer.scale));
        }
        // Because the first touch is consumed, it does not scroll the list.
        return true;
    }

    final FormationView2 panel;
    final ArrayList items2;
    final LinearLayout containerLayout;
}
