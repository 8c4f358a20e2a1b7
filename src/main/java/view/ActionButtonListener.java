/*
 * Handles clicks on the buttons of an ActionPanel by switching on the view id that ActionPanel
 * gave each button, and reads the panel's targetId, slotId, costA and kind fields at click time.
 * Depending on the id, it sends an action, posts a dialog message or opens another panel. Several
 * ids first check the player's level and return early with a message. For kind 0 or 5 it also
 * stores the matching code (20001 or 20040) in GameView.pendingMessage.
 */
package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

/**
 * 目标操作面板按钮监听. 
 */

final class ActionButtonListener implements View.OnClickListener {
	final ActionPanel owner;
	
	ActionButtonListener(ActionPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View aView) {
		GameView.playPressAnimation(aView, 1.1f);
		Message msg;
		switch (aView.getId()) {
		case 800000:
			GameView.showPage(owner.self2(), true);
			// Packs slotId into the high 16 bits and costA into the low bits; for example, slotId
			// 3 and costA 2 give (3 << 16) | 2 = 196610.
			int tmp = (owner.slotId << 16) | owner.costA;
			GameState.sendAction(owner.targetId, tmp,
					(byte) 0);
			break;
		case 800001:
			// tabIndex is set for every kind, but a dialog message is posted only for kind 0 or 5.
			MainActivity.gameView.tabIndex = 10;
			if (owner.kind == 0) {
				msg = GameView.dialogHandler.obtainMessage(20001);
				GameView.dialogHandler.sendMessage(msg);
			} else if (owner.kind == 5) {
				msg = GameView.dialogHandler.obtainMessage(20040);
				GameView.dialogHandler.sendMessage(msg);
			}
			break;
		case 800002:
			if (owner.kind == 0) {
				// Below level 5 the message is formatted with the required level and no panel
				// opens; the same pattern uses 3 and 12 further down.
				if (GameState.player.level < 5) {
					GameView.addMessage(Strings.format(2131099921, "5"));
					return;
				}
				FormationView formationView = new FormationView(GameView.context);
				MainActivity.gameView.addPanel(formationView);
				GameView.pendingMessage = 20001;
			} else if (owner.kind == 5) {
				// Unlike the kind-0 view, this one receives the panel's slot and cost.
				FormationView2 formationView2 = new FormationView2(GameView.context, owner.slotId, owner.costA);
				MainActivity.gameView.addPanel(formationView2);
				GameView.pendingMessage = 20040;
			}
			break;
		case 800003:
			if (GameState.player.level < 3) {
				GameView.addMessage(Strings.format(2131099921, "3"));
				return;
			}
			UpgradePanel2 upgradePanel2 = new UpgradePanel2(GameView.context);
			MainActivity.gameView.addPanel(upgradePanel2);
			upgradePanel2.refresh();
			if (owner.kind == 0) {
				GameView.pendingMessage = 20001;
			} else if (owner.kind == 5) {
				GameView.pendingMessage = 20040;
			}
			break;
		case 800004:
			if (GameState.player.level < 12) {
				GameView.addMessage(Strings.format(2131099921, "12"));
				return;
			}
			// Posts message 20005 with arg1 set to 3.
			msg = GameView.dialogHandler.obtainMessage(20005, 3, 0, null);
			GameView.dialogHandler.sendMessage(msg);
			if (owner.kind == 0) {
				GameView.pendingMessage = 20001;
			} else if (owner.kind == 5) {
				GameView.pendingMessage = 20040;
			}
			break;
		case 800008:
			// This id has no level check and posts its dialog for every kind.
			msg = GameView.dialogHandler.obtainMessage(20025);
			GameView.dialogHandler.sendMessage(msg);
			if (owner.kind == 0) {
				GameView.pendingMessage = 20001;
			} else if (owner.kind == 5) {
				GameView.pendingMessage = 20040;
			}
			break;
		}
	}
}
