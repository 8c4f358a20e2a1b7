/*
 * Touch listener that holds a panel reference and always returns false, so it consumes no touch
 * events.
 */
package view;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener
    implements android.view.View.OnTouchListener
{

    final BasePanel panel;

    NoOpTouchListener(BasePanel basepanel)
    {
        panel = basepanel;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return false;
    }
}
