/*
 * Handler that applies dialog-panel changes on its looper's thread. msg.what picks the action, and
 * nothing happens while GameView has no dialogPanel or when the code is unknown.
 */
package ralronia.core;

import android.os.Handler;
import android.os.Message;

import view.DialogPanel;

final class ResetHandler extends Handler {
    ResetHandler() {
    }

    @Override
    public final void handleMessage(Message msg) {
        DialogPanel panel = GameView.dialogPanel;
        if (panel == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                // lays out the current conversation line
                panel.showMessage();
                break;
            case 1:
                // Code 1 hides the panel's buttons; code 2 below shows them again.
                panel.setButtonsVisible(false);
                break;
            case 2:
                // round cap reached: the battle buttons go
                panel.setButtonsVisible(true);
                break;
            default:
                break;
        }
    }
}
