/*
 * Touch listener that requests the next page of the owner's items list when a horizontal scroll
 * reaches the end of the list. It acts only on move events while owner.resetFlag is false, and it
 * sets that flag itself. Further requests are therefore blocked until other code clears the flag.
 * It appends a loading cell to the list and queues a type-2 request for 20 entries.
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

final class ScrollLoadListener implements android.view.View.OnTouchListener {
	final CardListView owner;
	final LinearLayout list;

	ScrollLoadListener(CardListView owner, LinearLayout list) {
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
						int loadedCount = owner.itemsList.size()
								+ owner.pageStartN;
						// A count that is not a multiple of 20 means the last page came back
						// short, so there is nothing more to fetch. E.g. 40 items with pageStartN
						// 0 requests more, but 35 does not.
						if (loadedCount % 20 == 0) {
							owner.resetFlag = true;
							LinearLayout loadingView = new LinearLayout(
									GameView.context);
							loadingView.setGravity(Gravity.CENTER);
							list.addView(loadingView,
									(int) (150.0F * ImageRenderer.scale),
									LayoutParams.FILL_PARENT);
							GameView.showLoading(loadingView,
									GameView.context);
							// Page index is the item count divided by 20, e.g. 40 items request
							// page 2 of size 20.
							GameView.addQueuedText(GameState.buildRequest((byte) 2, (byte) 0,
									(byte) (owner.itemsList.size() / 20), (byte) 20,
									0, true, 0));
						}
					}
				}
			} break;
			default:
				break;
		}
		// Returning false leaves the event unconsumed so the scrolling view still scrolls.
		return false;
	}
}
