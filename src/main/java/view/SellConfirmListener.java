/*
 * Confirms a sale from the overlay's amount field. An amount above the player's holding produces a
 * message; otherwise a sell command is queued and the overlay closes.
 */
package view;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.Catalog;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

final class SellConfirmListener implements View.OnClickListener
{
    private final ScaledEditText input;
    private final PanelView panel;
    
    SellConfirmListener(final PanelView panel, final ScaledEditText input)
    {
        this.panel = panel;
        this.input = input;
    }
    
    @Override
    public final void onClick(final View view)
    {
        GameView.playPressAnimation(view, 1.1f);
        Analytics.logEvent(8, 0);
        if (GameState.player == null || Catalog.selectedItem == null || Catalog.ownedItem == null
                || input.getText() == null)
        {
            return;
        }
        
        // The field allows at most four digits, so the amount is 0 to 9999; anything not above
        // zero is ignored.
        final int amount = TextUtil.parseIntOr(input.getText().toString(), 0);
        
        if (amount > 0)
        {
            // Selling exactly what is held is allowed: when holding 50, entering 50 passes and 51
            // shows the message.
            if (amount > Catalog.ownedItem.value)
            {
                final String message = Strings.getString(2131099663,
                        TextUtil.formatCount(String.valueOf(Catalog.ownedItem.value)),
                        PanelView.getStatusText(Catalog.selectedItem.type));
                // The overlay stays open on this path so the amount can be corrected.
                GameView.addMessage(message);
            }
            else
            {
                // Clearing initialized makes the next buildPanel call reload the page and item
                // data after the trade.
                panel.initialized = false;
                // Command type 1 carries the same item type, player id and amount fields that the
                // buy path sends with type 0.
                final Command command = Command.create((byte) 1,
                        (byte) Catalog.selectedItem.type, GameState.player.playerId, amount);
                Command.queue.addElement(command);
                GameState.flushCommands(false, (byte) 14);
                panel.removeView(panel.sellOverlay);
            }
        }
    }
}
