/*
 * Confirmation dialog opened by SlotClickListener3, whose panel, slotId and position it reads when
 * confirmed. It builds a Command for that slot and player, and runs it locally first. A negative
 * result shows an error message. Otherwise it queues and flushes the command, logs an event and
 * removes the card's row from the list.
 */
package view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.Analytics;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;

final class ConfirmDialog2 extends MessageDialog {
	final SlotClickListener3 parent;

	ConfirmDialog2(SlotClickListener3 parent, Context context, String message) {
		super(context, message);
		this.parent = parent;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		CardListPanel panel = parent.panel;
		int slotId = parent.slotId;
		int position = parent.position;
		if (GameState.player != null) {
			Command cmd = Command.create(slotId, GameState.player.id);
			if (cmd.execute() < 0) {
				GameView.showMessageId(2131099803);
			} else {
				// Remembers the position just before the removed card so the list can scroll back
				// near it.
				panel.scrollIndex = position - 1;
				Command.queue.addElement(cmd);
				GameState.flushCommands(true, (byte) 4);
				Analytics.logEvent(32, 0);
				LinearLayout v1 = (LinearLayout) panel
						.findViewById(799999);
				if (v1 != null) {
					// The row was given id 800000 + position inside the container with id 799999,
					// so this finds exactly the confirmed card's row.
					View v2 = v1.findViewById(800000 + position);
					if (v2 != null) {
						v1.removeView(v2);
					}
				}
			}
		}
		// Runs on every path, including a missing player or a failed command.
		super.postResult();
	}
}
