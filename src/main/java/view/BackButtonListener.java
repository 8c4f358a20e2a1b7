/*
 * Back handler for the list view of ItemListPanel: it plays the press animation, flushes
 * BasePanel's pending message, then hands the panel's self() to GameView.setCurrentPanel.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameView;

final class BackButtonListener implements View.OnClickListener {
    final ItemListPanel panel;

    BackButtonListener(final ItemListPanel _panel) {
        this.panel = _panel;
    }

    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        BasePanel.flushPendingMessage();
        MainActivity.gameView.setCurrentPanel(this.panel.self());
    }
}
