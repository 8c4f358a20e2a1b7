/*
 * Logs analytics event 8, then closes the owner's detail overlay. It removes the view from the
 * panel and clears the field.
 */
package view;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.GameView;

final class DismissClickListener2 implements View.OnClickListener {
    final UpgradePanel2 owner;

    DismissClickListener2(UpgradePanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        Analytics.logEvent(8, 0);
        this.owner.removeView(this.owner.detailOverlay);
        // Nulled so the panel no longer holds the removed overlay.
        this.owner.detailOverlay = null;
    }
}
