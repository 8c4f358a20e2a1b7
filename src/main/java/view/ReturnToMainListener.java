/*
 * On click, plays the press animation, flushes BasePanel's pending message and then makes the
 * owner's self() panel the current panel of the game view.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameView;

final class ReturnToMainListener implements android.view.View.OnClickListener {
	final CardListView owner;

	ReturnToMainListener(CardListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(
			View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		BasePanel.flushPendingMessage();
		MainActivity.gameView.setCurrentPanel(owner
				.self());
	}
}
