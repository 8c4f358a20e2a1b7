/*
 * Closes the buy overlay when its backdrop is tapped, recording the press time in
 * GameView.lastPressTime first.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class BuyOverlayDismissListener implements View.OnClickListener
{
    private final PanelView panel;
    
    BuyOverlayDismissListener(final PanelView panel)
    {
        this.panel = panel;
    }
    
    @Override
    public final void onClick(final View view)
    {
        GameView.lastPressTime = System.currentTimeMillis();
        panel.removeView(panel.buyOverlay);
    }
}
