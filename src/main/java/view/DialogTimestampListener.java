/*
 * Click handler for the dialog's full-screen backdrop; it only records the current time as the
 * shared last press time.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class DialogTimestampListener implements View.OnClickListener {
	final MessageDialog owner;

	DialogTimestampListener(MessageDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		GameView.lastPressTime = System.currentTimeMillis();
	}
}
