package view;

import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.R;

import ralronia.core.Analytics;
import ralronia.core.Card;
import ralronia.core.Catalog;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

/**
 * Buy button click handler in ItemListView.
 *
 * <p>Checks before execution:</p>
 * <ol>
 *   <li>Single-item limit: if isSingle() and inventory at capacity,
 *       forces count=1 and shows SelectIndexDialog</li>
 *   <li>Gold check: price * count vs hero gold</li>
 *   <li>Create the command, execute(), queue, save</li>
 * </ol>
 *
 * <p>After a purchase, calls populateDetail() to refresh the layout.</p>
 *
 * @see DecrementClickListener
 * @see IncrementClickListener
 */
final class BuyClickListener
    implements android.view.View.OnClickListener
{
    // -- Outer class reference --
    final ItemListView listView;

    final Card card;
    final RelativeLayout l;

    BuyClickListener(ItemListView listView, Card card, RelativeLayout l)
    {
        super();

        this.listView = listView;
        this.card = card;
        this.l = l;
    }

    public final void onClick(android.view.View v)
    {
        // Apply visual feedback animation (scale up) to the clicked button
        GameView.playPressAnimation(v, 1.1f);

        if (card.isSingle())
        {
            // A single item is always bought one at a time, whatever quantity the steppers had
            // set.
            listView.count = 1;

            // With the count forced to 1, this asks whether one more card would exceed the level's
            // cap. If it would, the replace dialog opens and nothing is bought or saved.
            if (GameState.hero.inventory.size() + listView.count > Catalog.getValue(5, GameState.hero.level))
            {
                GameView.showDialogView(new SelectIndexDialog(GameView.context, Strings.getString(R.string.replace_items, String.valueOf(Catalog.getValue(5, GameState.hero.level))), listView.type));

                return;
            }
        }

        // Gold affordability check: total cost must not exceed hero gold
        if (card.price * listView.count > GameState.hero.gold)
        {
            // For example, price 50 and count 3 need 150 gold. A hero holding exactly 150 can
            // still buy, because only a strictly larger total is refused.
            GameView.showMessageId(R.string.insufficient_gold);
        }
        else
        {
            // Create the purchase command and execute it immediately
            Command t = Command.create((byte)1, listView.count, (byte)0, (short)1000,
                listView.selected, GameState.hero.id);
            // The command is executed, then queued, then saved, all before the success message and
            // the panel refresh.
            t.execute();
            Command.queue.addElement(t);
            GameState.flushCommands(true, (byte)6);

            if (card.isSingle())
                GameView.showMessageId(R.string.craft_success);
            else
                GameView.showMessageId(R.string.buy_success);

            // Refresh the detail panel to reflect updated state
            listView.populateDetail(l);

            // Logged only on a successful purchase, after the panel refresh.
            Analytics.logEvent(24, 0);
        }
    }
}
