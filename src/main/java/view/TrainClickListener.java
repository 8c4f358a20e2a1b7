/*
 * Train action for a MembershipCardView, gated in order: trainCount must be below
 * Catalog.getValue(9, level), total power must not exceed stat 15, and the player's Catalog count
 * of kind 13 must be below Catalog.getValue(13, level); each failure shows a message or a
 * SelectIndexDialog. Past half the cap it asks through TrainConfirmDialog; otherwise it executes
 * and queues the type 13 command itself, flushes, rebuilds the owner's layout and logs event 24.
 */
package view;

import android.view.View;

import ralronia.core.Catalog;
import ralronia.core.Command;

final class TrainClickListener
    implements android.view.View.OnClickListener
{

    final MembershipCardView owner;

    TrainClickListener(MembershipCardView membershipcardview)
    {
        owner = membershipcardview;
    }

    public final void onClick(View view)
    {
        ralronia.core.GameView.playPressAnimation(view, 1.1F);
        if(ralronia.core.GameState.player == null)
            return;
        short i = ralronia.core.GameState.player.trainCount;
        int j = Catalog.getValue(9, ralronia.core.GameState.player.level);
        if(i >= j)
        {
            ralronia.core.GameView.showMessageId(0x7f0609ff);
            return;
        }
        if(ralronia.core.GameState.player.getTotalPower() > ralronia.core.GameState.player.getStat((byte)15))
        {
            ralronia.core.GameView.showDialogView(new SelectIndexDialog(ralronia.core.GameView.context, owner.type));
            return;
        }
        int k = Catalog.count(ralronia.core.GameState.player.playerId, 0x7fffffff, 13);
        int l = Catalog.getValue(13, ralronia.core.GameState.player.level);
        if(k >= l)
        {
            ralronia.core.GameView.showDialogView(new SelectIndexDialog(ralronia.core.GameView.context, ralronia.core.Strings.get(0x7f0600a8, String.valueOf(l)), owner.type));
            return;
        }
        // Integer halving: with a cap of 9, j / 2 is 4, so counts 5 to 8 need confirmation while 0
        // to 4 go straight through.
        if(i > j / 2)
        {
            ralronia.core.GameView.showDialogView(new TrainConfirmDialog(this, ralronia.core.GameView.context, ralronia.core.Strings.get(0x7f060a00)));
        } else
        {
            Command command = Command.create((byte)13, (byte)0, (byte)0, (short)41, (short)0, ralronia.core.GameState.player.playerId);
            command.execute();
            ralronia.core.Command.queue.addElement(command);
            ralronia.core.GameState.flushCommands(true, (byte)6);
            owner.buildLayout();
            ralronia.core.Analytics.logEvent(24, 0);
        }
    }
}
