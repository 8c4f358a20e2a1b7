/*
 * Tapping anywhere on a NumberTipView records the press time and sends message 20037, the same
 * code the view gives its BasePanel constructor, with the panel from owner.self() to the resource
 * handler.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class NumberTipClickListener implements View.OnClickListener {

	final NumberTipView owner;

	NumberTipClickListener(NumberTipView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		GameView.lastPressTime = System.currentTimeMillis();
		Message message = GameView.resourceHandler.obtainMessage(
				20037, owner.self());
		GameView.resourceHandler.sendMessage(message);
	}
}
