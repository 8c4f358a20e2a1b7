/*
 * Stores the tapped reward option on the workshop panel and marks the tapped row inside its list.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameView;
import ralronia.data.RewardRecipe;

/**
 * Picks one reward option in the workshop popup; ConfirmActionClickListener then uses it.
 */
final class RewardOptionClickListener implements View.OnClickListener {
	final ShopPanel owner;
	final RewardRecipe option;
	final LinearLayout list;

	RewardOptionClickListener(ShopPanel owner, RewardRecipe option, LinearLayout list) {
		this.owner = owner;
		this.option = option;
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		// A later tap on another row replaces the choice. Nothing here clears it.
		owner.selectedReward = option;
		// The list is passed so the tapped row can be marked among its siblings.
		BasePanel.highlightSelected(list, v);
	}
}
