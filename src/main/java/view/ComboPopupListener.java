/*
 * Handles taps on the combo button that buildHeader adds to the formation panel. It records the
 * press time and, when a main card exists, opens the combination popup only if canCombine(true)
 * passes; otherwise it shows a message and stops.
 */
package view;

import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class ComboPopupListener implements View.OnClickListener {
	final FormationView formation;
	ComboPopupListener(FormationView v){
		formation = v;
	}
	@Override
	public final void onClick(View arg0) {
		GameView.lastPressTime = System.currentTimeMillis();
		if (GameState.mainCard != null) {
			if(!GameState.mainCard.canCombine(true)){
				GameView.showMessageId(2131102231);
				return;
			}
			formation.showComboPopup();
		}
	}
	
}
