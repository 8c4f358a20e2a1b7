/*
 * Whenever a message arrives and the activity container exists, clears the current panel and then
 * calls onHide on the panel that was showing.
 */
package ralronia.core;

import android.os.Handler;
import android.os.Message;

import com.zendarel.sanguo.uc.MainActivity;

import view.BasePanel;

final class ClearHandler extends Handler {
    final GameView view;

    ClearHandler(GameView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (MainActivity.container == null) {
            return;
        }
        BasePanel old = MainActivity.currentPanel;
        // The current panel is cleared before onHide runs, so the hide code no longer sees its
        // panel as current.
        MainActivity.setCurrentPanel(null);
        if (old != null) {
            old.onHide();
        }
    }
}
