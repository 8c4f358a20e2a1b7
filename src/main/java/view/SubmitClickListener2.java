/*
 * Submits the detail overlay's choice. It logs event 8 and calls equipItem with the owner's
 * selectedCard and a last argument of true; on success it closes the overlay and shows stats for
 * the item.
 */
package view;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.CardItem2;
import ralronia.core.GameView;

final class SubmitClickListener2 implements View.OnClickListener {
    final UpgradePanel2 owner;
    final CardItem2 item;

    SubmitClickListener2(UpgradePanel2 owner, CardItem2 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        Analytics.logEvent(8, 0);
        StringBuffer buf = new StringBuffer();
        // A negative result means failure. The message shows only when equipItem filled buf, and
        // the overlay stays open.
        if (this.owner.equipItem(this.item, this.owner.selectedCard, buf, true) < 0) {
            if (buf.length() > 0) {
                GameView.addMessage(buf.toString());
            }
        } else {
            this.owner.removeView(this.owner.detailOverlay);
            this.owner.detailOverlay = null;
            this.owner.showStats(this.item);
        }
    }
}
