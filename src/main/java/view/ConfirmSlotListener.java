/*
 * Handles the menu's claim block. Its checks run in order, and each failure returns early. No user
 * does nothing. A current time outside [eventStartTime, eventEndTime] shows bonu_error9. Too many
 * units shows the capacity dialog. Within the 24 h window, fewer than 388 gems opens
 * SelectIndexDialog. If all checks pass, it deducts 388 gems when not expired, shows the loading
 * view, and queues bonus request mode 0 with the expired flag.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.R;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

final class ConfirmSlotListener implements android.view.View.OnClickListener {
	final BonusPanelView panel;

	ConfirmSlotListener(BonusPanelView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		GameView.lastPressTime = System.currentTimeMillis();

		// 如果并副有注册，则不作回应
		if ((GameState.user == null)) {
			return;
		}
		
		// 如果不在有效时间段，则弹出警告框
		long c = TextUtil.now();
		if ((c > GameState.eventEndTime) || (c < GameState.eventStartTime)) {
			GameView.showMessageId(R.string.bonu_error9);

			return;
		}

		// 如果当前已经写的数量加1后大于能容纳的盛，则弹出警告
		if ((GameState.user.units.size() + 1) > Catalog.getValue(5,
				GameState.user.level)) {

			GameView.showDialogView(new SelectIndexDialog(GameView.context, Strings.format(R.string.bonu_error14,String.valueOf(Catalog.getValue(5,
					GameState.user.level))), panel.type));

			return;
		}

		// 如果余额不足，那么弹出充 值窗口，不关闭本窗口
		final boolean isExpire = BonusPanelView.isExpired();

		if (!isExpire) {
			if (GameState.user.gems < 388) {
				GameView.showDialogView(new SelectIndexDialog(GameView.context, panel.type));

				return;
			} else {
				// Gems are deducted locally through resource type 15 before the request is queued.
				// After expiry no charge is made and the request carries isExpire = true.
				GameState.user.addResource((byte) 15, -388);
			}
		}

		// 注意：一定要在显示注册节目之前进行的动作
		GameView.showLoading(panel.self(), GameView.context);

		// 请求网络打开注册的动作，要结束注册后才继续
		GameView.addQueuedText(GameState.buildBonusRequest(GameState.session, 0, isExpire));
	}
}
