/*
 * Handles clicks on the buttons HintPanel builds by switching on the view id and reading the
 * panel's mode. Depending on the id, it opens other panels, posts dialog messages, sends a network
 * request or an action, or shows a confirmation dialog. Several ids first check the player's level
 * or stats and return early with a message. The pairs 800002/800004 and 800003/800005 share a
 * handler.
 */
package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;
import com.zendarel.sanguo.uc.R;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.raid.RaidInfo;
import ralronia.net.Network;

/**
 * 提示面板按钮监听.
 */

final class HintButtonListener implements View.OnClickListener {
	final HintPanel panel;
	
	HintButtonListener(HintPanel panel) {
		this.panel = panel;
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);
		Message msg;
		switch (view.getId()) {
		case 800000:
			// Below level 15 only a message formatted with 15 appears.
			if (GameState.player.level < 15) {
				GameView.addMessage(Strings.format(2131099921, "15"));
				return;
			} else {
				PlayerInfoPanel panel = new PlayerInfoPanel(GameView.context);
				MainActivity.gameView.addPanel(panel);
			}
			return;
		case 800002:
		case 800004:
			SkillView skillView = new SkillView(GameView.context);
			MainActivity.gameView.addPanel(skillView);
			skillView.refresh();
			return;
		case 800001:
			// Modes other than 2, 3 and 4 make this button do nothing.
			if (panel.mode == 2) {
				ChallengePanel challengePanel = new ChallengePanel(GameView.context);
				MainActivity.gameView.addPanel(challengePanel);
				challengePanel.refresh();
			} else if (panel.mode == 3) {
				msg = GameView.dialogHandler.obtainMessage(20020);
				GameView.dialogHandler.sendMessage(msg);
			} else if (panel.mode == 4) {
				msg = GameView.dialogHandler.obtainMessage(20028);
				GameView.dialogHandler.sendMessage(msg);
			}
			return;
		case 800003:
		case 800005:
			if (GameState.player != null) {
				// check item
				if (GameState.player.getStat((byte) 45) < 5) {
					int arg1 = 5;
					int arg2 = 0;
					
					GameView.showPopupNoAnim(MessageDialog2.typeFour, arg1, arg2);
					GameView.addMessage(Strings.format(2131102155, 
							TextUtil.highlight(String.valueOf(5))));
					return;
				}
				// Disables the tapped button before sending, so further taps on it do nothing;
				// nothing here enables it again.
				view.setEnabled(false);
				Network.sendRequest(TabbedGridView.maxPage, TabbedGridView.minPage);
			}
			return;
		case 800006:
			if (GameState.player != null) {
				// Checks run in order: an available selection, staminaCount, stamina only when
				// pendingCount is at most 0, a cap of 10 on pendingCount, then 10000 copper once
				// pendingCount is above 0.
				RaidInfo entry = RaidPanel.selectedItem2;
				if (entry == null || !entry.isOpen()) {
					GameView.showMessageId(2131102260);
					return;
				}
				if (HintPanel.staminaCount <= 0) {
					GameView.showMessageId(2131102260);
					return;
				}
				int copper = GameState.player.getStat((byte) 17);
				int stamina = GameState.player.getStat((byte) 45);
				// Example: with pendingCount 0, a cost of 6 and stamina 5, this stops. With
				// pendingCount 3, stamina is skipped, but copper must reach 10000.
				if (RaidInfo.pendingCount <= 0 && entry.cost > stamina) {
					GameView.addMessage(Strings.format(R.string.not_enough_stamina, String.valueOf(entry.cost)));
					return;
				}
				if (RaidInfo.pendingCount >= 10) {
					GameView.showMessageId(2131102254);
					return;
				}
				if (RaidInfo.pendingCount > 0 && 10000 > copper) {
					GameView.showMessageId(2131100900);
					return;
				}
				// Sends the entry's id and rewardId as an action with code 6.
				GameState.sendAction(entry.id, entry.rewardId, (byte) 6);
			}
			return;
		case 800007:
			// Passes this listener so the dialog can read panel.type when it is confirmed.
			MessageDialog dialog = new ConfirmDialogListener(this, GameView.context, 
					Strings.get(2131099882));
			GameView.showDialogView(dialog);
			return;
		}
	}
}
