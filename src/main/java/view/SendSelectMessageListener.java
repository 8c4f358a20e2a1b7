/*
 * On click, posts a message with code 20051 and the id as its first argument to
 * GameView.dialogHandler. It then hides the row at once, without waiting for that message to be
 * handled.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameView;

final class SendSelectMessageListener implements
		android.view.View.OnClickListener {
	final CardListView owner;
	final int id;
	final LinearLayout row;

	SendSelectMessageListener(CardListView owner, int id, LinearLayout row) {
		this.owner = owner;
		this.id = id;
		this.row = row;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		GameView.dialogHandler.sendMessage(GameView.dialogHandler
				.obtainMessage(20051, id, 0));
		row.setVisibility(View.GONE);
	}
}
