/*
 * Defers building part of an item list until the list is first touched. On that touch it appends a
 * view for every item from index 4 on, each with a LazyItemClickListener and followed by a spacer
 * image. It then marks the owner so later touches add nothing.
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

final class LazyItemListTouchListener implements View.OnTouchListener {
    final ArrayList items;
    final LinearLayout container;
    final ShopPanel owner;

    LazyItemListTouchListener(final ShopPanel owner, final ArrayList items, final LinearLayout container) {
        this.owner = owner;
        this.items = items;
        this.container = container;
    }

    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final boolean handled = true;
        // the items from the fifth on are only added on the first touch
        if (!this.owner.itemsAdded) {
            // The flag is stored on the owner, so once it is set this listener returns false and
            // leaves the touch to other handlers.
            this.owner.itemsAdded = handled;
            // Index 4 is the first item added, so with 6 items only indices 4 and 5 are added
            // here. With 4 or fewer items, nothing is added.
            for (int i = 4; i < this.items.size(); ++i) {
                final CardItem2 item2 = (CardItem2) this.items.get(i);
                this.container.addView(this.owner.createSimpleItemView(item2, new LazyItemClickListener(this, item2)));
                // The spacer's height is 4 × ImageRenderer.scale, truncated to an int, so a scale
                // of 1.5 gives 6 pixels.
                this.container.addView(new ImageView(GameView.context), -2, (int) (4.0f * ImageRenderer.scale));
            }
            // Only this first touch is consumed.
            return handled;
        }
        return false;
    }
}
