/*
 * Tapping a menu header shows the loading view over the panel first, then queues page request 4.
 */
package view;

import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class RefreshListener implements android.view.View.OnClickListener {
	final BonusPanelView panel;

	RefreshListener(BonusPanelView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		// 注意：一定要在显示注册节目之前进行的动作
		GameView.showLoading(this.panel.self(),
				GameView.context);

		// 请求网络打开注册的动作，要结束注册后才继续
		GameView.addQueuedText(GameState.buildPageRequest(4));
	}
}
