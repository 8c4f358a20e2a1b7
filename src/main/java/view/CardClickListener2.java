/*
 * On click, plays the press animation at scale 1.1, then shows the details view that
 * CardListPanel.createCardDetails builds for the stored item as an overlay.
 */
package view;

import android.view.View;

import ralronia.core.CardItem2;
import ralronia.core.GameView;

final class CardClickListener2 implements android.view.View.OnClickListener {
	final CardListPanel panel;
	final CardItem2 item;

	CardClickListener2(CardListPanel panel, CardItem2 item) {
		this.panel = panel;
		this.item = item;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		GameView.showOverlay(CardListPanel.createCardDetails(item));
	}
}
