package view;

import android.view.View;

import ralronia.core.GameView;

/**
 * Leaves the detail page: its back button (a direct child of the panel) goes and the draw page is
 * built again.
 */
final class DetailCloseListener implements View.OnClickListener {
	final CardDialogView owner;

	DetailCloseListener(CardDialogView owner) {
		this.owner = owner;
	}

	static void closePage(CardDialogView owner, View button) {
		if (button != null && button.getParent() == owner)
			owner.removeView(button);
		owner.isClosing = false;
		owner.buildCardLayout();
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		closePage(owner, v);
	}
}
