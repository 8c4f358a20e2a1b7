/*
 * Handles a press on the header's action button. After a press animation and an analytics event,
 * it checks the player's level and the catalog selection. If both checks pass, it sends a request,
 * lowers a resource and opens a confirmation dialog whose text depends on how the selected item's
 * value is moving.
 */
package view;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.net.Network;

final class ActionClickListener4 implements View.OnClickListener
{
    private final PanelView panel;
    
    ActionClickListener4(final PanelView panel)
    {
        this.panel = panel;
    }
    
    @Override
    public final void onClick(final View view)
    {
        GameView.playPressAnimation(view, 1.1f);
        Analytics.logEvent(8, 0);
        String message;
        
        // With no player loaded, the press does nothing beyond the animation and the event.
        if (GameState.player != null)
        {
            // Players below level 10 get a popup and nothing is sent; level 10 and above continue.
            if (GameState.player.level < 10)
            {
                GameView.showPopupNoAnim(MessageDialog2.typeOne, 10, 20006);
                return;
            }
            
            if (Catalog.selectedItem == null)
            {
                GameView.showMessageId(2131099660);
            }
            else
            {
                Network.send(Strings.getString(2131102308));
                // Resource 15 is lowered by 10 on the client right after the request is sent.
                GameState.player.addResource((byte) 15, -10);
                // One string is chosen when nextValue exceeds value and the other otherwise,
                // including when the two are equal.
                message = Strings.getString(Catalog.selectedItem.nextValue > Catalog.selectedItem.value ? 2131099658
                        : 2131099659);

                final MessageDialog dialog = new ConfirmDialog3(this, GameView.context, message);
                GameView.showDialogView(dialog);
                // The header is rebuilt from current player state, which also replaces the button
                // that was pressed.
                panel.buildHeader();
            }
        }
    }
}
