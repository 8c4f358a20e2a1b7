/*
 * Records the current time in GameView.lastPressTime on each click and has no other effect.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class ClickTimestampListener implements View.OnClickListener {
    final UpgradePanel2 owner;

    ClickTimestampListener(UpgradePanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View btn) {
        GameView.lastPressTime = System.currentTimeMillis();
    }
}
