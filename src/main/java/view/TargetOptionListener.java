package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameView;

/**
 * First button of the chat target box: asks to add the target as a friend and closes the box
 * once the request went out.
 */
final class TargetOptionListener implements View.OnClickListener {
	final MarketPanel panel;
	final int target;
	final String nickname;
	final LinearLayout container;

	TargetOptionListener(MarketPanel panel, int target, String nickname, LinearLayout container) {
		this.panel = panel;
		this.target = target;
		this.nickname = nickname;
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		if (GameView.showErrorMessage(target, 0) >= 0) {
			container.setVisibility(View.GONE);
			panel.toggleList(false);
		}
	}
}
