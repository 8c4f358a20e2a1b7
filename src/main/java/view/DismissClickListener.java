/*
 * Closes a MessageDialog2 when its full-screen backdrop is tapped, after stamping the press time;
 * the close itself arrives later through postClose.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class DismissClickListener implements View.OnClickListener {
	final MessageDialog2 dialog;

	DismissClickListener(MessageDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		GameView.lastPressTime = System.currentTimeMillis();
		this.dialog.postClose();
	}
}
