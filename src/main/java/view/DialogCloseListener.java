/*
 * Click handler for the dialog's right-hand button: plays the press animation, then makes the
 * owning dialog post its result.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class DialogCloseListener implements View.OnClickListener {
	final MessageDialog owner;

	DialogCloseListener(MessageDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		owner.postResult();
	}
}
