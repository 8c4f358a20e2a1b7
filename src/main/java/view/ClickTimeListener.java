/*
 * Records the wall-clock time of every click in the shared GameView.lastPressTime.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class ClickTimeListener implements View.OnClickListener {

    ClickTimeListener(FormationView2 panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        GameView.lastPressTime = System.currentTimeMillis();
    }

    final FormationView2 panel;
}
