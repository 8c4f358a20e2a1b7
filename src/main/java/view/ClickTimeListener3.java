/*
 * Records the current time in GameView.lastPressTime when clicked and does nothing else.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class ClickTimeListener3 implements View.OnClickListener {
    final UpgradePanel2 owner;

    ClickTimeListener3(UpgradePanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        GameView.lastPressTime = System.currentTimeMillis();
    }
}
