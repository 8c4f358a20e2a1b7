/*
 * Click handler that only stamps GameView.lastPressTime; buildPanel sets it on each panel's own
 * background.
 */
package view;

import android.view.View;

final class TimeUpdateClickListener
    implements android.view.View.OnClickListener
{

    final BasePanel panel;

    TimeUpdateClickListener(BasePanel basepanel)
    {
        panel = basepanel;
    }

    public final void onClick(View view)
    {
        ralronia.core.GameView.lastPressTime = System.currentTimeMillis();
    }
}
