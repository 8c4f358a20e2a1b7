/*
 * Handles a press on a skill upgrade entry by checking the player and the selection, building a
 * type 9 command and, when it executes with result 1, queuing and flushing it and rebuilding the
 * owning SkillView's skill list and upgrade panel. The action code starts at 2 and becomes 1 only
 * once the selected skill's unlock level is reached and the item passes its cost and five
 * requirement checks.
 */
package view;

import android.view.View;
import ralronia.core.Analytics;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Skill;
import ralronia.core.SkillTable;
import ralronia.core.Strings;

final class BuyClickListener3 implements View.OnClickListener {
	final SkillView panel;
	final Skill item;
	/**
	 * Passed to Skill.accelerateCost to price the stat 15 check before any command is sent.
	 */
	final int index;

	BuyClickListener3(SkillView skillView, Skill item, int index) {
		this.panel = skillView;
		this.item = item;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);

		// Both are needed below: player for stats and playerId, selectedSkill for unlockLevel, id
		// and type.
		if (GameState.player == null || this.panel.selectedSkill == null) {
			return;
		}

		short selectedId = this.panel.selectedSkill.id;
		byte selectedType = this.panel.selectedSkill.type;
		// Stays 2 when the selected skill's unlockLevel exceeds playerLevel (e.g. 5 against 3), so
		// the command carries the selected skill's id and type and the item checks are skipped.
		int action = 2;

		if (this.panel.selectedSkill.unlockLevel <= GameState.playerLevel) {
			if (this.item == null) {
				return;
			}

			selectedId = this.item.id;
			selectedType = this.item.type;

			// Each failed check shows a message and returns without sending anything.
			if (this.item.cost > GameState.player.getStat((byte) 10)) {
				String reagentErr = Strings.getString(2131102140, String.valueOf(this.item.cost));
				GameView.addMessage(reagentErr);
				return;
			}

			// Check Reagents
			SkillTable table = GameState.player.skillTable;
			if (table == null)
				return;

			// Requirements are checked in order 1 to 5, so only the first shortfall is reported.
			if (this.item.reqCount1 > table.getCount(this.item.reqSkill1)) {
				String reagentErr = Strings.getString(2131102141, this.item.reqName1);
				GameView.addMessage(reagentErr);
				return;
			}

			if (this.item.reqCount2 > table.getCount(this.item.reqSkill2)) {
				String reagentErr = Strings.getString(2131102141, this.item.reqName2);
				GameView.addMessage(reagentErr);
				return;
			}

			if (this.item.reqCount3 > table.getCount(this.item.reqSkill3)) {
				String reagentErr = Strings.getString(2131102141, this.item.reqName3);
				GameView.addMessage(reagentErr);
				return;
			}

			if (this.item.reqCount4 > table.getCount(this.item.reqSkill4)) {
				String reagentErr = Strings.getString(2131102141, this.item.reqName4);
				GameView.addMessage(reagentErr);
				return;
			}

			if (this.item.reqCount5 > table.getCount(this.item.reqSkill5)) {
				String reagentErr = Strings.getString(2131102141, this.item.reqName5);
				GameView.addMessage(reagentErr);
				return;
			}

			action = 1;
		}

		// Runs for both action codes; a cost above stat 15 opens SelectIndexDialog instead of
		// sending.
		if (Skill.accelerateCost(this.index) > GameState.player.getStat((byte) 15)) {
			GameView.showDialogView(new SelectIndexDialog(GameView.context, 0));
			return;
		}

		Command currRequest = Command.create((byte) 9, (byte) action,
				(byte) 0,
				selectedId,
				(short) selectedType,
				GameState.player.playerId);

		// Only a result of 1 is queued, and the panels are rebuilt after the flush so they show
		// the new state.
		if (currRequest.execute() != 1) {
			GameView.showMessageId(2131102142);
		} else {
			Analytics.logEvent(17, 0);
			Command.queue.addElement(currRequest);
			GameState.flushCommands(false, (byte) 9);
			this.panel.rebuildSkillList();
			this.panel.rebuildUpgradePanel();
		}
	}
}
