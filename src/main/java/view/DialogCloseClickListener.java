/*
 * Posts the owning ServerPickerDialog to the resource handler under 20047 without any press
 * animation. ServerPickerDialog attaches it to its full-size background image, so a tap on any
 * uncovered part of the dialog sends it.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class DialogCloseClickListener implements View.OnClickListener {
	final ServerPickerDialog dialog;
	DialogCloseClickListener(final ServerPickerDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onClick(final View v) {
		final Message msg = GameView.resourceHandler.obtainMessage(20047, dialog.self());
		GameView.resourceHandler.sendMessage(msg);
	}
}
