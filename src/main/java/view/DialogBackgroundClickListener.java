/*
 * Animates the pressed view, then posts the owning ServerPickerDialog to the resource handler
 * under 20047, the code the dialog also gives its base constructor. ServerPickerDialog attaches
 * this listener to its close button.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class DialogBackgroundClickListener implements View.OnClickListener {
	final ServerPickerDialog dialog;
	DialogBackgroundClickListener(final ServerPickerDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onClick(final View v) {
		final float scale = 1.1f;
		GameView.playPressAnimation(v, scale);
		final Message msg = GameView.resourceHandler.obtainMessage(20047, dialog.self());
		GameView.resourceHandler.sendMessage(msg);
	}
}
