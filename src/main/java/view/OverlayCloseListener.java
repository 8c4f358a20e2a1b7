/*
 * Tapping the full-screen overlay that showComboPopup adds records the press time and removes that
 * overlay from the formation panel.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class OverlayCloseListener implements View.OnClickListener {
	final FormationView formation;
	OverlayCloseListener(FormationView v){
		formation = v;
	}
	@Override
	public final void onClick(View arg0) {
		GameView.lastPressTime = System.currentTimeMillis();
		formation.removeView(formation.overlay);
	}
}
