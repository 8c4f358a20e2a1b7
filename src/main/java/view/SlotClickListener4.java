/*
 * Handles a click on one of the six equipment slot buttons. It warns when the character's rank is
 * below the slot's required rank, moves the running slot animation to the clicked button and shows
 * that slot's stats.
 */
package view;

import android.view.View;

import java.util.ArrayList;

import ralronia.core.CardItem2;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class SlotClickListener4 implements View.OnClickListener {
	final UpgradePanel2 owner;
	final CardItem2 character;
	final int requiredLevel;
	final ArrayList buttons;
	final int position;

	SlotClickListener4(UpgradePanel2 main, CardItem2 character, int level, 
			ArrayList buttons, int position) {
		this.owner = main;
		this.character = character;
		this.requiredLevel = level;
		this.buttons = buttons;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		// The warning does not block anything: the slot is still selected and its stats shown. The
		// message shows requiredLevel + 1, so a requirement of 3 reads 4.
		if (character.rank < requiredLevel) {
			GameView.addMessage(Strings.get(2131099763, "" + (requiredLevel + 1)));
		}
		// buttons is the list that showSlots filled for this row, so every other button's
		// animation is stopped and only the clicked one restarts.
		for (int i = 0; i < buttons.size(); i++) {
			LayeredBackgroundLayout btn = (LayeredBackgroundLayout) buttons.get(i);
			if (btn != null) {
				btn.stopAnimation();
				if (i == position) {
					btn.startAnimation();
				}
			}
		}
		owner.selectedIndex = (byte) position;
		owner.showStats(character);
	}
}
