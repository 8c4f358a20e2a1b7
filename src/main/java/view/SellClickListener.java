/*
 * Opens the overlay that confirms through BuyConfirmListener. It sets buyPending, clears
 * initialized and rebuilds, so the catalog is reloaded first and the overlay appears on a later
 * content build.
 */
package view;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.GameView;

final class SellClickListener implements View.OnClickListener
{
    private final PanelView panel;
    
    SellClickListener(final PanelView panel)
    {
        this.panel = panel;
    }
    
    @Override
    public final void onClick(final View view)
    {
        GameView.playPressAnimation(view, 1.1f);
        Analytics.logEvent(8, 0);
        panel.initialized = false;
        panel.buyPending = true;
        panel.buildPanel();
    }
}
