/*
 * Handles a click on the player's entry in the list by calling GameView.playPressAnimation on the
 * view, selecting the player with slot index 0, highlighting that view in the list and redrawing
 * the player's slots.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class CharacterTabListener implements View.OnClickListener {
	final UpgradePanel2 owner;
	final LinearLayout container;

	CharacterTabListener(UpgradePanel2 main, LinearLayout containerView) {
		this.owner = main;
		this.container = containerView;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		owner.selectedItem = GameState.player;
		owner.selectedIndex = 0;
		UpgradePanel2.highlightSelected(container, v);
		owner.showSlots(GameState.player);
	}
}
