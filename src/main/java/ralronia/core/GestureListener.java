/*
 * Records gestures in GameView's static fields for other code to read: a press stores its time, a
 * fling stores a direction code and raises a pending flag, and a double tap sets its own flag.
 */
package ralronia.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final GameView view;

    GestureListener(GameView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        GameView.lastPressTime = System.currentTimeMillis();
        return true;
    }

    // 1 left, 2 right, 3 up, 4 down
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Ties go horizontal; for example velocities -500 and 300 give code 1.
        if (Math.abs(velocityX) >= Math.abs(velocityY)) {
            GameView.lastGesture = (byte) (velocityX < 0.0F ? 1 : 2);
        } else {
            GameView.lastGesture = (byte) (velocityY < 0.0F ? 3 : 4);
        }
        GameView.flingPending = true;
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        GameView.doubleTap = true;
        return true;
    }
}
