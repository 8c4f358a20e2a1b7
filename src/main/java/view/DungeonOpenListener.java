package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.model.UnitData;

/**
 * Opens the team list (20035) of one team dungeon entry; below its level only the level hint
 * shows.
 */
final class DungeonOpenListener implements View.OnClickListener {
	final GuidePanel owner;
	final UnitData unit;

	DungeonOpenListener(GuidePanel owner, UnitData unit) {
		this.owner = owner;
		this.unit = unit;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		if (GameState.player != null && GameState.player.level < unit.level) {
			GameView.addMessage(Strings.format(2131099921, String.valueOf(unit.level)));
			return;
		}
		GameView.pendingMessage = owner.type;
		Message msg = GameView.dialogHandler.obtainMessage(20035, unit);
		GameView.dialogHandler.sendMessage(msg);
	}
}
