/*
 * Stores the current wall-clock time in GameView.lastPressTime when the menu list is tapped. It
 * changes nothing else.
 */
package view;

import android.view.View;

final class MenuTimestampListener implements View.OnClickListener {
    final MenuPanel owner;

    MenuTimestampListener(MenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ralronia.core.GameView.lastPressTime = System.currentTimeMillis();
    }
}
