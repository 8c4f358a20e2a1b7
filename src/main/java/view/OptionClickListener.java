/*
 * Sends a click on a mission requirement to the screen where the player can meet it. This happens
 * only when the mission panel has a selected mission that is not done and this requirement is not
 * yet met. Each requirement type has a minimum player level; below it, a formatted message naming
 * that level is added and nothing opens. Otherwise the mission panel's type is stored in
 * GameView.pendingMessage, then a panel is added to the game view or message 20005 is sent to the
 * dialog handler.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Strings;
import ralronia.mission.Requirement;

final class OptionClickListener implements
		View.OnClickListener {
	final MissionPanel screen;
	final Requirement option;

	OptionClickListener(MissionPanel m, Requirement opt) {
		screen = m;
		option = opt;
	}

	@Override
	public final void onClick(View v) {
		ralronia.core.GameView.playPressAnimation(v, 1.1f);
		if (screen.selected != null && !screen.selected.done
				&& !option.isMet(ralronia.core.GameState.player)) {
			// Level gates by type: 1 and 2 need 15; 3 has none; 4, 5, 8 and 9 need 12; 6 and 10
			// need 22; 7 and 11 need 30; 12 needs 33. Any other type does nothing.
			switch (option.type) {
			case 1:
			case 2: {
				// The break inside the if leaves the switch, so a level-14 player only sees the
				// message.
				if (ralronia.core.GameState.player.level < 15) {
					String text = Strings.format(2131099921, "15");
					ralronia.core.GameView.addMessage(text);
					break;
				}
				ralronia.core.GameView.pendingMessage = screen.type;
				PlayerInfoPanel trainPanel = new PlayerInfoPanel(
						ralronia.core.GameView.context);
				MainActivity.gameView.addPanel(trainPanel);
				break;
			}
			case 3: {
				ralronia.core.GameView.pendingMessage = screen.type;
				UnitDetailView detailView = new UnitDetailView(
						ralronia.core.GameView.context, null);
				MainActivity.gameView.addPanel(detailView);
				detailView.refreshAll();
				break;
			}
			case 4:
			case 8: {
				if (ralronia.core.GameState.player.level < 12) {
					String text = Strings.format(2131099921, "12");
					ralronia.core.GameView.addMessage(text);
					break;
				}
				ralronia.core.GameView.pendingMessage = screen.type;
				// Types 4 and 8, 6 and 10, and 7 and 11 differ only in arg1 of message 20005,
				// which is 3, 2 and 1 in turn.
				ralronia.core.GameView.dialogHandler.sendMessage(ralronia.core.GameView.dialogHandler
						.obtainMessage(20005,
								0x03, 0, null));
				break;
			}
			case 5:
			case 9: {
				if (ralronia.core.GameState.player.level < 12) {
					String text = Strings.format(2131099921, "12");
					ralronia.core.GameView.addMessage(text);
					break;
				}
				ralronia.core.GameView.pendingMessage = screen.type;

				UpgradePanel2 up = new UpgradePanel2(
						ralronia.core.GameView.context);
				MainActivity.gameView.addPanel(up);
				up.refresh();
				break;
			}
			case 6:
			case 10: {
				if (ralronia.core.GameState.player.level < 22) {
					String text = Strings.format(2131099921, "22");
					ralronia.core.GameView.addMessage(text);
					break;
				}
				ralronia.core.GameView.pendingMessage = screen.type;
				ralronia.core.GameView.dialogHandler.sendMessage(ralronia.core.GameView.dialogHandler
						.obtainMessage(20005,
								0x02, 0, null));
				break;
			}

			case 7:
			case 11: {
				if (ralronia.core.GameState.player.level < 30) {
					String text = Strings.format(2131099921, "30");
					ralronia.core.GameView.addMessage(text);
					break;
				}
				ralronia.core.GameView.pendingMessage = screen.type;
				ralronia.core.GameView.dialogHandler.sendMessage(ralronia.core.GameView.dialogHandler
						.obtainMessage(20005,
								0x01, 0, null));
				break;
			}
			case 12: {
				if (ralronia.core.GameState.player.level < 33) {
					String text = Strings.format(2131099921, "33");
					ralronia.core.GameView.addMessage(text);
					break;
				}
				ralronia.core.GameView.pendingMessage = screen.type;
				SkillView sv = new SkillView(
						ralronia.core.GameView.context);
				MainActivity.gameView.addPanel(sv);
				sv.refresh();
				break;
			}
			default:
				break;
			}
		}
	}
}
