/*
 * Handles taps on the lineup level-up button that buildHeader creates. It records the press time,
 * then adds and refreshes a new SkillView panel when the main card's level is at least 33;
 * otherwise it shows a formatted message carrying "33".
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class FormationLevelUpListener implements View.OnClickListener {
	final FormationView formation;
	FormationLevelUpListener(FormationView v){
		formation = v;
	}
	@Override
	public final void onClick(View arg0) {
		GameView.lastPressTime = System.currentTimeMillis();
		if (GameState.mainCard != null && GameState.mainCard.level >= 33) {
			SkillView si2 = new SkillView(GameView.context);
			MainActivity.gameView.addPanel(si2);
			// refresh is called after addPanel, so the new panel fills itself once it is attached.
			si2.refresh();
		} else {
			GameView.addMessage(Strings.format(2131099921, "33"));
		}
	}
	
}
