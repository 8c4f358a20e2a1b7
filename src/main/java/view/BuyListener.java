/*
 * Handles the buy button of the shop detail panel. It checks the selected item and the ShopView's
 * shared quantity against an inventory limit, a per-template limit and the player's money. Any
 * failed check opens a SelectIndexDialog and returns. On success it builds a purchase Command,
 * executes it, queues it, flushes the command queue, shows a message and rebuilds the detail
 * panel.
 */
package view;

import android.view.View;
import android.widget.RelativeLayout;

import ralronia.core.Analytics;
import ralronia.core.Card;
import ralronia.core.Catalog;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class BuyListener implements View.OnClickListener {
    final ShopView shopView;
    final Card item;
    final RelativeLayout rl_detail;

    BuyListener(ShopView shopView, Card item, RelativeLayout rl_detail) {
        this.shopView = shopView;
        this.item = item;
        this.rl_detail = rl_detail;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1F);
        // Unique items are bought one at a time, so quantity is forced to 1 before the later
        // checks and the Command read it.
        if (this.item.isUnique()) {
            this.shopView.quantity = 1;
            // Refused when one more entry would push the inventory size past the level-dependent
            // value Catalog returns for key 5.
            if (GameState.player.inventory.size() + 1 > Catalog.getValue(5, GameState.player.level)) {
                GameView.showDialogView(new SelectIndexDialog(GameView.context, Strings.format(2131099819, String.valueOf(Catalog.getValue(5, GameState.player.level))), this.shopView.type));
                return;
            }
        }
        if (this.item.templateId == 20056) {
            int max_intake = Catalog.getValue(22, GameState.player.level);
            // The purchase passes only if this stays above zero. Example: limit 10, quantity 3 and
            // a count of 7 give 10 - 3 - 7 = 0, so it is refused.
            int current_intake = max_intake - this.shopView.quantity - Catalog.count(GameState.player.id, Integer.MAX_VALUE, 22);
            if (current_intake <= 0) {
                GameView.showDialogView(new SelectIndexDialog(GameView.context, Strings.format(2131099821, String.valueOf(max_intake)), this.shopView.type));
                return;
            }
        }
        // Example: price 150 times quantity 3 is 450, which is refused with 400 money; a total
        // exactly equal to the money passes.
        if (this.item.price * this.shopView.quantity > GameState.player.money) {
            GameView.showDialogView(new SelectIndexDialog(GameView.context, this.shopView.type));
            return;
        }
        // The Command is executed locally first, then appended to the queue before flushCommands
        // is called.
        Command cmd = Command.create((byte) 1, this.shopView.quantity, (byte) 0, (short) this.shopView.tab, this.shopView.selected, GameState.player.id);
        cmd.execute();
        Command.queue.addElement(cmd);
        GameState.flushCommands(true, (byte) 6);
        if (this.item.isUnique()) {
            GameView.showMessageId(2131100695);
        } else {
            GameView.showMessageId(2131100694);
        }
        // Rebuilding the panel re-reads quantity and the player's money through updatePrice, so
        // the labels reflect the purchase.
        this.shopView.showDetail(this.rl_detail);
        Analytics.logEvent(24, 0);
    }
}
