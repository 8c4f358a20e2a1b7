/*
 * Handles the buy button for one card in PurchaseView. It checks room and funds, then builds a
 * command from the view's quantity and selected index. The command is run at once, queued and
 * flushed, and then a result message shows and the detail container is redrawn.
 */
package view;

import android.view.View;
import android.widget.RelativeLayout;

import ralronia.core.Catalog;
import ralronia.core.Command;
import ralronia.core.Strings;

final class ItemBuyListener implements View.OnClickListener {
    final PurchaseView owner;
    final ralronia.core.Card item;
    final RelativeLayout container;

    ItemBuyListener(PurchaseView l, ralronia.core.Card c, RelativeLayout rl) {
        owner = l;
        item = c;
        container = rl;
    }

    @Override
    public final void onClick(View v) {
        ralronia.core.GameView.playPressAnimation(v, 1.1f);

        // Skill books set the view's quantity to 1. If one more inventory entry would exceed
        // Catalog's value for group 5 at the player's grade, a dialog naming that limit opens and
        // nothing is bought.
        if (item.isSkillBook()) {
            owner.quantity = 1;
            if ((ralronia.core.GameState.player.inventory.size() + 1) > Catalog.getValue(5,
                    ralronia.core.GameState.player.grade)) {
                SelectIndexDialog dialog = new SelectIndexDialog(ralronia.core.GameView.context, Strings.format(
                        2131099819,
                        String.valueOf(Catalog.getValue(5,
                                ralronia.core.GameState.player.grade)))
                        , owner.type);
                ralronia.core.GameView.showDialogView(dialog);
                return;
            }
        }

        // Cost is price times quantity, checked against the count under 20055: price 30 with
        // quantity 4 costs 120, so a count of 100 stops here with a message.
        if (item.price * owner.quantity > ralronia.core.GameState.player.inventory
                .getCount(20055)) {
            // 资产不足
            ralronia.core.GameView.showMessageId(2131099889);
            return;
        }

        Command cmd = Command.create((byte) 1, owner.quantity,
                (byte) 0, (short) 1001,
                owner.selectedIndex, ralronia.core.GameState.player.id);
        // execute is called before the command is added to Command.queue and the queue is flushed.
        cmd.execute();
        Command.queue.addElement(cmd);
        ralronia.core.GameState.flushCommands(true, (byte) 6);
        if (item.isSkillBook())
            ralronia.core.GameView.showMessageId(2131100695);
        else
            ralronia.core.GameView.showMessageId(2131099890);
        // The container is rebuilt after the purchase so it shows the state after the command.
        owner.showDetail(container);

        ralronia.core.Analytics.logEvent(24, 0);
    }
}
