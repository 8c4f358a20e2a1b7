/*
 * Click handler passed to the selection panel's setup; it only stamps the current time into the
 * shared last press time.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TimestampClickListener implements View.OnClickListener {
	final SelectionView owner;

	TimestampClickListener(SelectionView view) {
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		GameView.lastPressTime = System.currentTimeMillis();
	}
}
