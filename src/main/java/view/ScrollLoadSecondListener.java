/*
 * Touch listener that requests the next page of the owner's pending list when a horizontal scroll
 * reaches the end of the list. It acts only on move events while owner.resetFlag is false, and it
 * sets that flag itself. Further requests are therefore blocked until other code clears the flag.
 * It appends a loading cell to the list and queues a type-1 request for 20 entries.
 */
package view;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;

final class ScrollLoadSecondListener implements
		android.view.View.OnTouchListener {
	final CardListView owner;
	final LinearLayout list;

	ScrollLoadSecondListener(CardListView owner, LinearLayout list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent arg1) {
		switch (arg1.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				if (!owner.resetFlag) {
					// scrollX > 0 ignores an unscrolled view. The second test holds once the
					// visible right edge (scrollX + width) reaches the list's measured width.
					if (arg0.getScrollX() > 0
							&& list.getMeasuredWidth() <= arg0
									.getScrollX() + arg0.getWidth()) {
						// only request another page when the loaded pages are full
						int loadedCount = owner.pendingItems.size()
								+ owner.pageStartM;
						// A pending count plus pageStartM that is not a multiple of 20 means the
						// last page came back short, e.g. 20 requests more and 27 does not.
						if (loadedCount % 20 == 0) {
							owner.resetFlag = true;
							LinearLayout _ll_tmp = new LinearLayout(
									GameView.context);
							_ll_tmp.setGravity(Gravity.CENTER);
							list.addView(_ll_tmp,
									(int) (150.0F * ImageRenderer.scale),
									LayoutParams.FILL_PARENT);
							GameView.showLoading(_ll_tmp,
									GameView.context);
							// Page index is the pending count divided by 20, e.g. 20 pending items
							// request page 1 of size 20.
							GameView.addQueuedText(GameState.buildRequest((byte) 1,
									(byte) 0, (byte) (owner.pendingItems.size() / 20), (byte) 20,
									0, true, 0));
						}
					}
				}
			}
			default:
				break;
		}
		// Returning false leaves the event unconsumed so the scrolling view still scrolls.
		return false;
	}
}
