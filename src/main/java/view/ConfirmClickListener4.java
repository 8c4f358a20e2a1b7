/*
 * Confirms equipping an item from its confirm button by calling owner.equipItem with the last
 * argument false. On failure it shows any error text; on success it disables the button and
 * refreshes the owner's stats for the item.
 */
package view;

import android.view.View;

import ralronia.core.CardItem2;
import ralronia.core.GameView;
import ralronia.core.ItemData;

final class ConfirmClickListener4 implements View.OnClickListener {
    final UpgradePanel2 owner;
    final CardItem2 item;
    final ItemData info;
    final MyImageButton button;

    ConfirmClickListener4(UpgradePanel2 outer, CardItem2 data, ItemData sub,
                          MyImageButton btn) {
        this.owner = outer;
        this.item = data;
        this.info = sub;
        this.button = btn;
    }

    @Override
    public final void onClick(View btn) {
        GameView.playPressAnimation(btn, 1.1f);
        StringBuffer buf = new StringBuffer();
        // A negative result is failure. The message shows only if equipItem wrote text into buf,
        // so a failure with an empty buffer shows nothing.
        if (this.owner.equipItem(this.item, this.info, buf, false) < 0) {
            if (buf.length() > 0) {
                GameView.addMessage(buf.toString());
            }
        } else {
            // The button stays disabled after one success, so the same confirmation cannot be
            // clicked again.
            this.button.setEnabled(false);
            this.owner.showStats(this.item);
            // scrollOffset counts successful confirmations; on the 30th, a collection is requested
            // and the count starts again from 0.
            this.owner.scrollOffset++;
            if (this.owner.scrollOffset >= 30) {
                System.gc();
                this.owner.scrollOffset = 0;
            }
        }
    }
}
