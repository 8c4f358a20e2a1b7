/*
 * Expands an item list on the first touch by appending every entry from index 4 on. Each entry
 * gets a DeferredItemClickListener and a spacer 4 scaled px tall. owner.compact marks that the
 * expansion is done.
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

final class LazyItemsTouchListener implements View.OnTouchListener {
    final UpgradePanel2 owner;
    final ArrayList items;
    final LinearLayout container;

    LazyItemsTouchListener(UpgradePanel2 outer, ArrayList itemList, LinearLayout listContainer) {
        this.owner = outer;
        this.items = itemList;
        this.container = listContainer;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // compact is set before the loop, so later touches skip the expansion and return false.
        if (!this.owner.compact) {
            this.owner.compact = true;
            // Entries 0 to 3 are skipped; with 10 items, indexes 4 to 9 add six rows and six
            // spacers.
            int startIdx = 4;
            for (; startIdx < this.items.size(); startIdx++) {
                final CardItem2 item = (CardItem2) this.items.get(startIdx);
                this.container.addView(this.owner.createItemView((CardItem2) this.items.get(startIdx), new DeferredItemClickListener(this, item)));
                ImageView spacer = new ImageView(GameView.context);
                this.container.addView(spacer, -2, (int) (ImageRenderer.scale * 4.0f));
            }
            // True only on the touch that performed the expansion, which consumes that event.
            handled = true;
        }
        return handled;
    }
}
