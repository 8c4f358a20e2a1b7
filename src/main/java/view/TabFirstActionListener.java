/*
 * Handles the TabPanel button shown for action type 1. After the press animation it copies the
 * panel's selectedIndex into GameView.selectedKind, then posts dialog message 20036.
 */
package view;

import android.view.View;

final class TabFirstActionListener implements View.OnClickListener {
    final TabPanel owner;

    TabFirstActionListener(TabPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ralronia.core.GameView.playPressAnimation(view, 1.1F);
        ralronia.core.GameView.selectedKind = this.owner.selectedIndex;
        ralronia.core.GameView.dialogHandler.sendMessage(ralronia.core.GameView.dialogHandler.obtainMessage(20036));
    }
}
