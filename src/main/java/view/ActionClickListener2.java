/*
 * Handles the two buttons of HeroCardView, telling them apart by view id after a press animation.
 * Id 800004 only logs an event and sets the game view's next action to 8. Id 800003 commits the
 * shown role: it clears the cached player, stores the role id, copies the role's avatar, level and
 * a push URL built from its server host into the slots at GameView.pendingIndex, saves both
 * configs and sets next action 19.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;
import com.zendarel.sanguo.uc.PushService;

import ralronia.core.Analytics;
import ralronia.core.GameConfig;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.PushConfig;
import ralronia.core.TextUtil;

final class ActionClickListener2 implements View.OnClickListener {

	final HeroCardView owner;

	ActionClickListener2(HeroCardView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);
		switch (view.getId()) {
		case 800004:
			Analytics.logEvent(8, 0);
			MainActivity.gameView.nextAction = 8;
			break;
		case 800003:
			// With no role on the card the press does nothing, not even the event log.
			if (owner.currentItem != null) {
				Analytics.logEvent(8, 0);
				// bind the id of the chosen hero
				GameState.player = null;
				GameState.roleId = owner.currentItem.id;
				// update avatar and level of the current role
				if (TextUtil.avatars != null && GameView.pendingIndex >= 0
						&& GameView.pendingIndex < TextUtil.avatars.length) {
					TextUtil.avatars[GameView.pendingIndex] = String
							.valueOf(owner.currentItem.avatar);
				}
				if (TextUtil.levels != null && GameView.pendingIndex >= 0
						&& GameView.pendingIndex < TextUtil.levels.length) {
					TextUtil.levels[GameView.pendingIndex] = String
							.valueOf(owner.currentItem.level);
				}

				// Each of these writes is guarded on its own: a null array or a pendingIndex
				// outside its bounds skips only that write, and the saves still run.
				if (TextUtil.serverHosts != null && GameView.pendingIndex >= 0
						&& GameView.pendingIndex < TextUtil.serverHosts.length) {
					PushConfig.pushUrl = PushService.buildPushUrl(TextUtil.serverHosts[GameView.pendingIndex]);
				}
				GameConfig.save();
				PushConfig.save();

				MainActivity.gameView.nextAction = 19;
			}
			break;
		}

	}

}
