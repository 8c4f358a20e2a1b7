/*
 * Confirms the server chosen on ServerSelectPanel. After the press animation and timestamp, it
 * disables the name text, the start button and the clicked button, logs an event and shows a
 * loading view. It then stores the panel's selectedIndex in two GameView fields.
 * ServerSelectPanel.enableButtons re-enables these views and removes the loading view.
 */
package view;

import android.view.View;
import android.widget.ImageView;

import ralronia.core.Analytics;
import ralronia.core.GameView;

final class ConfirmServerClickListener implements View.OnClickListener {
	final ServerSelectPanel panel;
	ConfirmServerClickListener(final ServerSelectPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void onClick(final View v) {
		GameView.playPressAnimation(v, 1.1f);
		GameView.lastPressTime = System.currentTimeMillis();

        // The name text is looked up through getSelf and the start button directly on the panel;
        // both are null-checked because an empty server list builds neither view.
        ScaledTextView tt = (ScaledTextView) panel.getSelf().findViewById(ServerSelectPanel.ID_SERVER_NAME);
        if( tt != null ) {
        	tt.setEnabled(false);
        }
        ImageView btnStart = (ImageView) panel.findViewById(ServerSelectPanel.ID_START);
        if( btnStart != null ) btnStart.setEnabled(false);
		Analytics.logEvent(8, 0);

		GameView.showLoading(panel.getSelf(), GameView.context);
		v.setEnabled(false);
		GameView.selectedServer = (panel.selectedIndex);
		GameView.pendingIndex = panel.selectedIndex;
	}
}
