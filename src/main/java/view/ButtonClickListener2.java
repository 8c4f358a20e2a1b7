/*
 * Dispatches every button of a MessageDialog2 by comparing the clicked view's id with the dialog's
 * id fields, so one listener serves all dialog types. A typical branch stores the dialog's
 * returnCode in GameView.pendingMessage, closes the dialog through postClose and posts a message
 * code to GameView.dialogHandler for the real screen change. Four branches first require a minimum
 * player level and, when it is not met, only add a warning and leave the dialog open. The first
 * button instead searches for a stage to jump to.
 */
package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import java.util.ArrayList;

import ralronia.data.Chapter;
import ralronia.model.UnitData;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class ButtonClickListener2 implements View.OnClickListener {
	final MessageDialog2 dialog;

	ButtonClickListener2(MessageDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);
		// The dialog is closed before the stage search, so it closes even when no stage is found;
		// in that case pendingMessage is left unchanged.
		if (view.getId() == this.dialog.firstButtonId) {
			this.dialog.postClose();
			// With no progress in the current chapter (stage 0 or below) the previous chapter is
			// searched; chapter 3 stage 0 searches chapter 2.
			int k = GameState.player.chapter;
			if (GameState.player.stage <= 0)
				k -= 1;
			Chapter chapter = Catalog.findChapter(k);
			ArrayList stages = null;
			if (chapter != null)
				stages = chapter.getStages();
			if ((stages == null) || (stages.size() == 0)) {
				return;
			}
			// Search backwards for the latest stage the player has already reached.
			UnitData target = null;
			boolean found = false;
			// The loop exits only by break: running past index 0 leaves found false, and the first
			// acceptable stage is sent before breaking. Stages in the player's own chapter beyond
			// the current stage are skipped, so chapter 3 stage 2 picks the last stage numbered 2
			// or lower, while in an earlier chapter the last non-null entry wins.
			for (int m = stages.size() - 1;; m--) {
				if (m >= 0) {
					target = (UnitData) stages.get(m);
					if ((target == null)
							|| ((target.chapter == GameState.player.chapter) && (target.stage > GameState.player.stage))) {
						continue;
					}
					found = true;
				}
				if ((found != true) || (target == null)) {
					break;
				}
				BasePanel currentPanel = MainActivity.gameView
						.currentPage();

				// Unless the current page already has type 20001, the target chapter is stored and
				// message 20001 is posted before 20032, so the handler receives them in that
				// order.
				if ((currentPanel != null)
						&& (currentPanel.type != 20001)) {
					GameState.targetChapter = target.chapter;
					Message openMessage = GameView.dialogHandler
							.obtainMessage(20001);
					GameView.dialogHandler.sendMessage(openMessage);
				}
				Message stageMessage = GameView.dialogHandler.obtainMessage(
						20032, target);
				GameView.dialogHandler.sendMessage(stageMessage);
				break;
			}
			GameView.pendingMessage = this.dialog.returnCode;
			return;
		} else if (view.getId() == this.dialog.secondButtonId) {
			// Thresholds are 25 here, 20 for the third button, 22 for the seventh and 30 for the
			// eighth; the level is passed as text into the warning format.
			if (GameState.player.level < 25)
				GameView.addMessage(Strings
						.format(2131099921, "25"));
			else {
				GameView.pendingMessage = this.dialog.returnCode;
				this.dialog.postClose();
				Message message = GameView.dialogHandler
						.obtainMessage(20049);
				GameView.dialogHandler.sendMessage(message);
				return;
			}
		} else if (view.getId() == this.dialog.thirdButtonId) {
			if (GameState.player.level < 20)
				GameView.addMessage(Strings
						.format(2131099921, "20"));
			else {
				GameView.pendingMessage = this.dialog.returnCode;
				this.dialog.postClose();
				Message message = GameView.dialogHandler
						.obtainMessage(20041);
				GameView.dialogHandler.sendMessage(message);
			}
		} else if (view.getId() == this.dialog.fourthButtonId) {
			GameView.pendingMessage = this.dialog.returnCode;
			this.dialog.postClose();
			Message message = GameView.dialogHandler.obtainMessage(20042);
			GameView.dialogHandler.sendMessage(message);
			// A BetView anchor also gets message 20032 and a GridPanel anchor 20045 on
			// resourceHandler, each carrying the view; the fifth button does the same after its
			// 20027 message.
			if ((this.dialog.anchorView != null)
					&& ((this.dialog.anchorView instanceof BetView))) {
				Message anchorMessage = GameView.resourceHandler
						.obtainMessage(20032, this.dialog.anchorView);
				GameView.resourceHandler.sendMessage(anchorMessage);

				return;
			} else if ((this.dialog.anchorView != null)
					&& ((this.dialog.anchorView instanceof GridPanel))) {
				Message anchorMessage = GameView.resourceHandler
						.obtainMessage(20045, this.dialog.anchorView);
				GameView.resourceHandler.sendMessage(anchorMessage);
				return;
			}
		} else if (view.getId() == this.dialog.fifthButtonId) {
			GameView.pendingMessage = this.dialog.returnCode;
			this.dialog.postClose();
			Message message = GameView.dialogHandler.obtainMessage(20027);
			GameView.dialogHandler.sendMessage(message);
			if ((this.dialog.anchorView != null)
					&& ((this.dialog.anchorView instanceof BetView))) {
				Message anchorMessage = GameView.resourceHandler
						.obtainMessage(20032, this.dialog.anchorView);
				GameView.resourceHandler.sendMessage(anchorMessage);
				return;
			} else if ((this.dialog.anchorView != null)
					&& ((this.dialog.anchorView instanceof GridPanel))) {
				Message anchorMessage = GameView.resourceHandler
						.obtainMessage(20045, this.dialog.anchorView);
				GameView.resourceHandler.sendMessage(anchorMessage);
				return;
			}
		} else if (view.getId() == this.dialog.sixthButtonId) {
			GameView.pendingMessage = this.dialog.returnCode;
			this.dialog.postClose();
			Message message = GameView.dialogHandler.obtainMessage(20043);
			GameView.dialogHandler.sendMessage(message);
			return;
		} else if (view.getId() == this.dialog.tenthButtonId) {
			GameView.pendingMessage = this.dialog.returnCode;
			this.dialog.postClose();
			Message message = GameView.dialogHandler.obtainMessage(20033,
					new ItemListView(GameView.context));
			GameView.dialogHandler.sendMessage(message);
			return;
		} else if (view.getId() == this.dialog.seventhButtonId) {
			if (GameState.player.level < 22)
				GameView.addMessage(Strings
						.format(2131099921, "22"));
			else {
				GameView.pendingMessage = this.dialog.returnCode;
				this.dialog.postClose();
				GameView.dialogHandler
						.sendMessage(GameView.dialogHandler
								.obtainMessage(20040));

				return;
			}
		} else if (view.getId() == this.dialog.eighthButtonId) {
			if (GameState.player.level < 30)
				GameView.addMessage(Strings
						.format(2131099921, "30"));
			else {
				GameView.pendingMessage = this.dialog.returnCode;
				this.dialog.postClose();
				Message message = GameView.dialogHandler
						.obtainMessage(20030);
				GameView.dialogHandler.sendMessage(message);
				return;
			}
		} else if (view.getId() == this.dialog.ninthButtonId) {
			GameView.playPressAnimation(view, 1.1F);
			GameView.pendingMessage = this.dialog.returnCode;
			this.dialog.postClose();
			Message message = GameView.dialogHandler.obtainMessage(20036);
			GameView.dialogHandler.sendMessage(message);
		}
	}
}
