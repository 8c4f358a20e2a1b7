/*
 * Each message swaps the activity's current panel for the view's top page. The old page gets
 * onHide and the new one onShow, and a redraw is requested.
 */
package ralronia.core;

import android.os.Handler;
import android.os.Message;

import com.zendarel.sanguo.uc.MainActivity;

import view.BasePanel;

/**
 * Puts the top page of the GameView stack on screen. msg.what is the page type.
 */
final class StateHandler extends Handler {
    final GameView view;

    StateHandler(GameView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (MainActivity.container == null) {
            return;
        }
        BasePanel page = view.currentPage();
        BasePanel old = MainActivity.currentPanel;
        // Repeated messages for the same page do nothing, so onShow is not called twice.
        if (page == old) {
            return;
        }
        // The new panel is registered before the old one is hidden and the new one shown, so both
        // callbacks already see the new current panel.
        MainActivity.setCurrentPanel(page);
        if (old != null) {
            old.onHide();
        }
        if (page != null) {
            page.onShow();
        }
        GameView.needsRedraw = true;
    }
}
