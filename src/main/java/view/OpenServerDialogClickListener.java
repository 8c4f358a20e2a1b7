/*
 * Opens the server picker from the panel's server name text. It animates the press, builds a
 * ServerPickerDialog on the application context bound to this panel, sets the game view as its
 * callback and posts it to the dialog handler under 20047.
 */
package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;
import ralronia.core.GameView;

final class OpenServerDialogClickListener implements View.OnClickListener {
	final ServerSelectPanel panel;
	OpenServerDialogClickListener(final ServerSelectPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void onClick(final View v) {
		GameView.playPressAnimation(v, 1.1f);
		final ServerPickerDialog dlg = new ServerPickerDialog(MainActivity.instance.getApplicationContext(), panel.getSelf());
		dlg.setCallback(MainActivity.gameView);
		final Message msg = GameView.dialogHandler.obtainMessage(20047, dlg);
		GameView.dialogHandler.sendMessage(msg);
	}
}
