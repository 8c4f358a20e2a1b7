/*
 * Click handler for a MembershipCardView that checks, in order, that a player and inventory exist,
 * that at least one item of kind 121 is held, that trainCount is under the level's cap, and that
 * the item can be fetched, showing a message at the first failure. On success it disables the
 * clicked view, queues a type 5 command carrying playerId and the card's id, then flushes the
 * queue.
 */
package view;

import android.view.View;

import ralronia.core.Card;
import ralronia.core.Catalog;
import ralronia.core.Command;

final class CollectClickListener
    implements android.view.View.OnClickListener
{
    final MembershipCardView owner;

    CollectClickListener(MembershipCardView membershipcardview)
    {
        owner = membershipcardview;
    }

    public final void onClick(View view)
    {
        ralronia.core.GameView.lastPressTime = System.currentTimeMillis();
        if(ralronia.core.GameState.player == null || ralronia.core.GameState.player.inventory == null)
            return;
        if(ralronia.core.GameState.player.inventory.getCount((byte)121) <= 0)
        {
            ralronia.core.GameView.showMessageId(0x7f060a08);
            return;
        }
        // Same cap as the train button: trainCount against Catalog.getValue(9, level).
        if(ralronia.core.GameState.player.trainCount >= Catalog.getValue(9, ralronia.core.GameState.player.level))
        {
            ralronia.core.GameView.showMessageId(0x7f0609ff);
            return;
        }
        Card card = ralronia.core.GameState.player.inventory.getItem((byte)121);
        if(card == null)
        {
            ralronia.core.GameView.showMessageId(0x7f060a08);
            return;
        } else
        {
            // Disabling the view stops further clicks from queueing more commands; nothing here
            // re-enables it.
            view.setEnabled(false);
            Command command = Command.create((byte)5, (byte)0, (byte)-1, ralronia.core.GameState.player.playerId, card.id);
            ralronia.core.Command.queue.addElement(command);
            ralronia.core.GameState.flushCommands(false, (byte)4);
            return;
        }
    }
}
