/*
 * Routes toolbar presses on a SkillView by view id: two ids post messages 20003 and 20059 to
 * GameView.dialogHandler, and 10000001 rebuilds the skill list and upgrade panel.
 */
package view;

import android.os.Message;
import android.view.View;
import ralronia.core.GameView;

final class ToolbarClickListener implements View.OnClickListener {
	final SkillView panel;

	ToolbarClickListener(SkillView skillView) {
		this.panel = skillView;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);

		if (view == null)
			return;

		// Any other id does nothing beyond the press animation.
		if (view.getId() == 10000000) {
			Message buyMsg = GameView.dialogHandler.obtainMessage(20003);
			GameView.dialogHandler.sendMessage(buyMsg);
		} else if (view.getId() == 10000001) {
			this.panel.rebuildSkillList();
			this.panel.rebuildUpgradePanel();
		} else if (view.getId() == 10000002) {
			Message msg = GameView.dialogHandler.obtainMessage(20059);
			GameView.dialogHandler.sendMessage(msg);
		}
	}
}
