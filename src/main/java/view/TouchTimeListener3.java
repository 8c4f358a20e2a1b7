/*
 * Click handler for the chat panel body; it only stamps the current time into
 * GameView.lastPressTime.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TouchTimeListener3 implements View.OnClickListener {
	private final MessageListView owner;
	TouchTimeListener3(final MessageListView type) { super(); owner = type; }

	@Override
	public final void onClick(View view1) {
		GameView.lastPressTime = System.currentTimeMillis(); 
	}
}
