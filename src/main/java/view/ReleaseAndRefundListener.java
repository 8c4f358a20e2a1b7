/*
 * After the press animation, continues only if GameView.showInvalidServer(id) returns zero or
 * more. It drops the id from the owner's pending list and hides its row. It then moves the owner's
 * selected item into the items list, lowering pageStartN by one when that add succeeds. Finally it
 * shows a loading view over container 10000010 and queues a type-1 request carrying the new
 * pending count.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class ReleaseAndRefundListener implements
		android.view.View.OnClickListener {
	final CardListView owner;
	final int id;
	final LinearLayout row;

	ReleaseAndRefundListener(CardListView owner, int id, LinearLayout row) {
		this.owner = owner;
		this.id = id;
		this.row = row;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		if (GameView.showInvalidServer(id) >= 0) {
			owner.removeFromPendingById(id);
			row.setVisibility(View.GONE);
			if (owner.addToItems(owner.selectedItem4)) {
				owner.pageStartN -= 1;
			}
			GameView.showLoading(
					(LinearLayout) owner.findViewById(10000010),
					GameView.context);
			GameView.addQueuedText(GameState.buildRequest((byte) 1,
					(byte) 0, (byte) owner.pendingItems.size(), (byte) 1, 0,
					true, 0));
		}
	}
}
