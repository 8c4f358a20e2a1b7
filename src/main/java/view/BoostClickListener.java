/*
 * Handles presses on the start view's buy button. It plays the press animation, then posts message
 * 20072 to the dialog handler, with GameState.nextCardIndex(-2) as the message's first integer
 * argument.
 */
package view;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class BoostClickListener implements OnClickListener{
	final CountdownPanel owner;
	BoostClickListener(CountdownPanel $) {owner = $;}
	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		Message msg3 = GameView.dialogHandler
				.obtainMessage(20072,
						GameState.nextCardIndex(-2), 0);
		GameView.dialogHandler.sendMessage(msg3);
	}
}
