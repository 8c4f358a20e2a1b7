/*
 * Confirms a purchase typed into the overlay's amount field. It checks the VIP holding limit
 * first, then the player's funds, and only then queues a buy command and closes the overlay.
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

final class BuyConfirmListener implements View.OnClickListener
{
    private final ScaledEditText input;
    private final PanelView panel;
    
    BuyConfirmListener(final PanelView panel, final ScaledEditText input)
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
        
        final String amountText = input.getText().toString();
        // The field accepts at most four digits with no sign, so the amount lies between 0 and
        // 9999; anything not above zero is ignored.
        final int amount = TextUtil.parseIntOr(amountText, 0);
        
        if (amount > 0)
        {
            // The limit check is done in long so that (owned + amount) × value cannot overflow;
            // owned 30, amount 20 and value 500 give 25000, which is compared against this VIP
            // limit.
            final int limit = Catalog.getValue(14, GameState.player.vipLevel);
            
            // The total held after buying may not exceed the VIP level's limit
            if (((long) Catalog.ownedItem.value + amount) * Catalog.selectedItem.value > limit)
            {
                final String limitText = Strings.getString(2131099818, "VIP" + (int) GameState.player.vipLevel,
                        String.valueOf(limit));
                GameView.showDialogView(new SelectIndexDialog(GameView.context, limitText, panel.type));
                return;
            }
            
            // The cost is computed in int: amount 20 at value 500 costs 10000, which is compared
            // with stat 17.
            final int cost = amount * Catalog.selectedItem.value;
            
            if (GameState.player.getStat((byte) 17) < cost)
            {
                // When funds are short, a popup shows the cost and the overlay stays open.
                GameView.showPopupNoAnim(MessageDialog2.typeTwo, cost, panel.type);
            }
            else
            {
                // Clearing initialized makes the next buildPanel call reload the page and item
                // data after the trade.
                panel.initialized = false;
                // Command type 0 carries the selected item's type, the player id and the amount;
                // it is queued before GameState.flushCommands is called with false and 14.
                final Command command = Command.create((byte) 0,
                        (byte) Catalog.selectedItem.type, GameState.player.playerId, amount);
                Command.queue.addElement(command);
                GameState.flushCommands(false, (byte) 14);
                panel.removeView(panel.buyOverlay);
            }
        }
    }
}
