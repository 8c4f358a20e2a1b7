/*
 * Confirmation dialog for TrainClickListener: a click calls postResult, then runs the same steps
 * as the listener's unconfirmed branch (execute, queue, flush, rebuild the owner's layout, log
 * event 24). It keeps the listener only to reach its owner.
 */
package view;

import android.content.Context;
import android.view.View;

import ralronia.core.Command;

final class TrainConfirmDialog extends MessageDialog
{
    final TrainClickListener trainClick;

    TrainConfirmDialog(TrainClickListener trainClickListener, Context context, 
            String s)
    {
        super(context, s);
        trainClick = trainClickListener;
    }

    public final void onClick(View view)
    {
        ralronia.core.GameView.playPressAnimation(view, 1.1F);
        postResult();
        Command command = Command.create((byte)13, (byte)0, (byte)0, (short)41, (short)0, ralronia.core.GameState.player.playerId);
        command.execute();
        ralronia.core.Command.queue.addElement(command);
        ralronia.core.GameState.flushCommands(true, (byte)6);
        trainClick.owner.buildLayout();
        ralronia.core.Analytics.logEvent(24, 0);
    }
}
