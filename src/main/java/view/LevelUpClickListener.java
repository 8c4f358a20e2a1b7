package view;

import android.view.View;

import ralronia.core.Catalog;
import ralronia.core.Command;

final class LevelUpClickListener implements
		View.OnClickListener {
	final RankPanel owner;
	/** The held and needed counts of group 21, as RankPanel passes them. */
	final int starsHeld;
	final int starsNeeded;

	LevelUpClickListener(RankPanel l, int held, int needed) {
		owner = l;
		starsHeld = held;
		starsNeeded = needed;
	}

	@Override
	public final void onClick(View v) {
		ralronia.core.GameView.playPressAnimation(v, 1.1f);

		if (ralronia.core.GameState.player.stones < 50) {
			SelectIndexDialog dialog = new SelectIndexDialog(
					ralronia.core.GameView.context, owner.type);
			ralronia.core.GameView.showDialogView(dialog);
			return;
		}
		// Checked after the stone check. Holding fewer than the needed count blocks with a message.
		if (starsHeld < this.starsNeeded) {
			ralronia.core.GameView.showMessageId(2131099845);
			return;
		}

		Command cmd = Command.create(
				ralronia.core.GameState.player.id,
				Integer.MAX_VALUE,
				(short) 5);

		// A negative result aborts before anything is removed, queued or deducted.
		if (cmd.execute() < 0) {
			ralronia.core.GameView.showMessageId(2131099844);
			return;
		}
		// Local changes happen only after prepare succeeds. The -50 below matches the 50 checked
		// above, and the panel is then rebuilt.
		Catalog.removeItems(ralronia.core.GameState.depotId,
				Integer.MAX_VALUE,
				21);
		Command.queue.addElement(cmd);
		ralronia.core.GameState.flushCommands(true, (byte) 4);
		// 减掉道具数
		ralronia.core.GameState.player.stones -= 50;
		owner.buildUpgradePanel();
	}
}
