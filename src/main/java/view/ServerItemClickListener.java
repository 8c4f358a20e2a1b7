/*
 * Handles a tap on the picker's top row, whose Integer tag is the preselected index. A valid tap
 * posts the dialog under 20047 and makes the panel select that entry again.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class ServerItemClickListener implements View.OnClickListener {
	final ServerPickerDialog dialog;
	ServerItemClickListener(final ServerPickerDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onClick(final View v) {
		final float scale = 1.1f;
		GameView.playPressAnimation(v, scale);
		Object tag = v.getTag();
		// Without a panel or an Integer tag, a tap only animates.
		if( dialog.panel != null && tag != null && tag instanceof Integer) {
			final Message msg = GameView.resourceHandler.obtainMessage(20047, dialog.self());
			GameView.resourceHandler.sendMessage(msg);
			int option = (Integer) tag;
			dialog.panel.selectItem(option);
		}
	}
}
