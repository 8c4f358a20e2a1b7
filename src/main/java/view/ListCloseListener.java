package view;

import android.view.View;

import ralronia.core.GameView;

/**
 * Leaves the owned-card list and returns to the draw page.
 */
final class ListCloseListener implements View.OnClickListener {
	final CardDialogView owner;

	ListCloseListener(CardDialogView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		DetailCloseListener.closePage(owner, v);
	}
}
