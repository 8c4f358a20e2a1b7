/*
 * Handles the result screen's confirm button. It ignores the click when there is no user. With two
 * picks and fewer than 188 gems it opens SelectIndexDialog and stops. Otherwise it shows the
 * loading view, queues a pick request with both card ids, and clears both selections.
 */
package view;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.GameState;
import ralronia.core.GameView;

final class ConfirmSelectionListener implements
		android.view.View.OnClickListener {
	final BonusPanelView panel;

	ConfirmSelectionListener(BonusPanelView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		GameView.lastPressTime = System.currentTimeMillis();
		Analytics.logEvent(4, 0);

		// 如果由无注册数据，则不是实现这些功能
		if ((GameState.user == null)) {
			return;
		}

		// 如果会员余额不足，则弹出邦和剪卡窗口
		if ((this.panel.selectedFirst != null)
				&& (this.panel.selectedSecond != null)
				&& (GameState.user.gems < 188)) {

			GameView
					.showDialogView(new SelectIndexDialog(GameView.context, panel.type));

			return;
		}

		// 注意：一定要在显示注册节目之前进行的动作
		GameView.showLoading(this.panel.self(),
				GameView.context);

		// -1 marks an empty slot, so a single pick sends (id, -1) and no picks send (-1, -1).
		int idxA = -1, IdxB = -1;

		if (this.panel.selectedFirst != null)
			idxA = this.panel.selectedFirst.id;
		if (this.panel.selectedSecond != null)
			IdxB = this.panel.selectedSecond.id;

		// 请求网络打开注册的动作，要结束注册后才继续
		GameView.addQueuedText(GameState.buildPickRequest(GameState.session,
				idxA, IdxB));

		// 清除幕角
		this.panel.selectedFirst = null;
		this.panel.selectedSecond = null;
	}
}
