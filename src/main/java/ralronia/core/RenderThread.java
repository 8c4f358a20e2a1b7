/*
 * Runs the frame loop of one GameView. On the first run for a given view it enters the current
 * state once. After that, each pass updates the game, stops and exits the game when the state
 * turns 99, hands at most one queued text to ImageRenderer, draws unless paused, and sleeps to
 * hold the frame rate. stopped is set from outside to end the loop.
 */
package ralronia.core;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import com.zendarel.sanguo.uc.MainActivity;

import view.ActionMenuView;

final class RenderThread extends Thread {
    final GameView view;
    final SurfaceHolder holder;
    /**
     * Volatile so that a stop set by another thread is seen at the next loop check.
     */
    public volatile boolean stopped = false;

    /** the first state of a GameView is entered once, by the first loop that runs it */
    private static GameView entered = null;

    RenderThread(GameView view, SurfaceHolder holder) {
        super("RenderThread");
        this.view = view;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // entered is static, so a new RenderThread for the same view skips the enter call; only a
        // different GameView triggers it again.
        if (entered != view) {
            entered = view;
            try {
                view.handleFrameState(GameView.currentState, 1, 0);
            } catch (Exception e) {
                Log.e(MainActivity.logTag, "enter", e);
            }
        }
        // Exceptions from update and render are logged and the loop goes on, so one bad frame does
        // not end the thread.
        while (!stopped) {
            long start = System.currentTimeMillis();
            try {
                view.update();
                // a faster battle runs extra updates a frame
                for (int i = 1; i < GameView.speedScale && GameView.dialogPanel != null; i++) {
                    view.update();
                }
            } catch (Exception e) {
                Log.e(MainActivity.logTag, "update", e);
            }
            // State 99 ends the loop before anything is drawn; the game exits only when an
            // activity exists.
            if (GameView.currentState == 99) {
                stopped = true;
                if (MainActivity.instance != null) {
                    MainActivity.exitGame();
                }
                break;
            }
            // At most one text leaves the queue per frame, so queued messages show one frame apart
            // at the least.
            takeMessage();
            if (!GameView.paused) {
                drawFrame();
            }
            GameView.tickCount++;
            // A maxFps of 0 or less falls back to 15 frames a second.
            int fps = GameView.maxFps > 0 ? GameView.maxFps : 15;
            // The sleep is the frame budget minus the time already spent. For example, at 15 fps
            // the budget is 66 ms, and a 20 ms pass leaves 46 ms. A pass over budget gives a
            // negative wait, which is passed on to GameView.sleep as is.
            long wait = 1000L / fps - (System.currentTimeMillis() - start);
            GameView.sleep(wait);
        }
    }

    private void takeMessage() {
        String text = null;
        synchronized (GameView.textQueue) {
            if (GameView.textQueue.size() > 0) {
                // The text is removed and recorded under the queue's lock; ImageRenderer is called
                // after the lock is released, so producers are not blocked while it works.
                text = (String) GameView.textQueue.remove(0);
                GameView.lastMessageText = text;
                GameView.lastMessageTime = System.currentTimeMillis();
            }
        }
        if (text != null) {
            GameView.lastMessage = text;
            ImageRenderer.enqueueMessage(text);
        }
    }

    private void drawFrame() {
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                // Rendering holds the holder's lock, and GameView.canvas points at the locked
                // canvas only for this frame.
                synchronized (holder) {
                    GameView.canvas = canvas;
                    view.render();
                    // the city HUD draws the messages itself
                    if (!(view.currentPage() instanceof ActionMenuView)) {
                        ImageRenderer.drawMessage(canvas, GameView.paint);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(MainActivity.logTag, "render", e);
        } finally {
            // The canvas is posted in finally, so a render exception still releases the surface;
            // an error while posting is ignored.
            if (canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                }
            }
        }
    }
}
