/*
 * Click handler for the overlay around the chat panel; it removes every child of the message view
 * and hides it.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class DismissListener2 implements View.OnClickListener {
	private final MessageListView owner;
	DismissListener2(final MessageListView type) { super(); owner = type; }

	@Override
	public final void onClick(View view1) {
		GameView.playPressAnimation(view1, 1.1F);

		owner.self4().removeAllViews();
		owner.self4().setVisibility(View.GONE);
	}
}
