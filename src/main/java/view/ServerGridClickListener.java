/*
 * Handles a tap on one cell of the picker's server grid. The cell's Integer tag is its index in
 * GameState's server list, so a valid tap posts the dialog under 20047 and switches the panel's
 * name text and selectedIndex to that entry.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class ServerGridClickListener implements View.OnClickListener {
	final ServerPickerDialog dialog;
	ServerGridClickListener(final ServerPickerDialog dialog) {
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
