/*
 * Checks the panel's input and sends it with the command type buildInputRow chose, showing a
 * message id for each failed check.
 */
package view;

import android.view.View;
import android.widget.EditText;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.TextUtil;
import ralronia.net.Network;

final class SendClickListener implements View.OnClickListener {

	final MarketPanel panel;

	final EditText input;

	final short sendType;

	SendClickListener(MarketPanel panel, EditText input,
			short sendType) {
		this.panel = panel;
		this.input = input;
		this.sendType = sendType;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		// Blank or whitespace-only text is ignored without a message.
		if (input != null
				&& input.getText() != null
				&& input.getText()
						.toString() != null
				&& !input
						.getText()
						.toString()
						.trim()
						.equals("")) {
			// Type 109 needs a recipient that is neither blank nor the local player.
			if (sendType == 109
					&& (this.panel.selectedName == null || ""
							.equals(this.panel.selectedName
									.trim()))) {
				GameView
						.showMessageId(0x7f060443);
			} else
				if (sendType == 109
						&& this.panel.selectedName
								.equals(GameState.player.name)) {
					GameView.showMessageId(0x7f060443);
				} else {
					if (!TextUtil
							.isValidName(GameState.player.name)) {
						GameView
								.showMessageId(0x7f060446);
					} else {
						long now = System.currentTimeMillis();
						// Only type 113 is rate-limited: a send 15 s after lastSendTime is
						// refused, as it is under 20000 ms.
						if (sendType == 113
								&& now
										- MarketPanel.lastSendTime < 20000L) {
							GameView
									.showMessageId(0x7f060444);
						} else {
							// The recipient reaches GameView before the length check, so it is set
							// even when a too-long text is refused.
							GameView.targetId = this.panel.selectedId2;
							GameView.nickname = this.panel.selectedName;
							String full = input
									.getText()
									.toString();
							// Over 60 characters is refused; on success the field and saved text
							// are emptied.
							if (full.length() > 60) {
								GameView
										.showMessageId(0x7f06061e);
							} else {
								Network.send(full, sendType);
								if (sendType == 109) {
									// Makes MarketPanel.onDraw reload the message list.
									MarketPanel.redrawPending = true;
								}
								MarketPanel.lastSendTime = now;
								input.setText("");
								this.panel.pendingText = null;
								this.panel.inputText = "";
							}
						}
					}
				}
		}
	}
}
