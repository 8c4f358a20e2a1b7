/*
 * Handler for two kinds of message carrying a String in obj. Code 0 picks the server whose host
 * list equals that string: it sets both GameView indexes and queues command 8. Code 1 passes a tip
 * string to the memory-clean dialog as its message 4. Any other code, a non-String obj or a
 * missing target does nothing.
 */
package ralronia.core;

import android.os.Handler;
import android.os.Message;

import com.zendarel.sanguo.uc.MainActivity;

final class SoundHandler extends Handler {
    SoundHandler() {
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // enter the saved server: obj is its host list
                if (msg.obj instanceof String && TextUtil.serverHosts != null) {
                    String hosts = (String) msg.obj;
                    // The match is an exact string comparison with each entry of serverHosts. The
                    // search stops at the first match, so with duplicate entries the lowest index
                    // wins; with no match, no command is queued.
                    for (int i = 0; i < TextUtil.serverHosts.length; i++) {
                        if (hosts.equals(TextUtil.serverHosts[i])) {
                            GameView.selectedServer = i;
                            GameView.pendingIndex = i;
                            GameView.queueCommand(8);
                            break;
                        }
                    }
                }
                break;
            case 1:
                // a tip for the loader
                if (msg.obj instanceof String && MainActivity.gameView != null && MainActivity.gameView.memoryCleanDialog != null) {
                    // Only runs while the game view and its memoryCleanDialog both exist;
                    // otherwise the tip is dropped.
                    MainActivity.gameView.memoryCleanDialog.handleMessage(4, 0, msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
