/*
 * Adds the cards from index 4 onward to FormationView's list on the first touch, with fewCards as
 * a once-only flag. Later touches return false, so the touch is not consumed. Cards whose typeName
 * matches either of two string resources also have their views stored on the panel as
 * primaryCardLayout or secondaryCardLayout.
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
import ralronia.core.Strings;

/**
 * Inflates remaining card items into the scroll list when the user
 * touches the list for the first time.
 */
final class ItemListTouchListener implements View.OnTouchListener {

    ItemListTouchListener(FormationView panel, ArrayList items2, LinearLayout layout) {
        this.panel = panel;
        this.items2 = items2;
        this.containerLayout = layout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.panel.fewCards) {
            return false;
        }
        // Setting the flag before the loop means later touches return at the check above, so the
        // cards are added once.
        this.panel.fewCards = true;
        // Starts at index 4, so the first four entries are not added here; with six cards it adds
        // entries 4 and 5.
        for (int i = 4; i < this.items2.size(); i++) {
            CardItem2 item = (CardItem2) this.items2.get(i);
            // If several cards match the same type, the field ends up holding the last one added.
            if (Strings.get(2131099940).equals(item.typeName)) {
                this.panel.primaryCardLayout = this.panel.createItemView(item, this.panel.createCardListener(this.containerLayout, item));
                this.containerLayout.addView(this.panel.primaryCardLayout);
            } else if (Strings.get(2131099941).equals(item.typeName)) {
                this.panel.secondaryCardLayout = this.panel.createItemView(item, this.panel.createCardListener(this.containerLayout, item));
                this.containerLayout.addView(this.panel.secondaryCardLayout);
            } else {
                this.containerLayout.addView(this.panel.createItemView(item, this.panel.createCardListener(this.containerLayout, item)));
            }
            // A blank ImageView 4 scaled pixels high follows each card view as a spacer.
            this.containerLayout.addView(new ImageView(GameView.context), -2, (int) (4.0f * ImageRenderer.scale));
        }
        // Returning true consumes this first touch.
        return true;
    }

    final FormationView panel;
    final ArrayList items2;
    final LinearLayout containerLayout;
}
