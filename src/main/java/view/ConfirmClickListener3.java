/*
 * Confirms one product row on a ProfileScreen. An unpurchasable product only shows a message and
 * keeps its row; otherwise the row is removed, a loading view is shown, firstLoad is set, the
 * product's command from GameState.commandFor is queued as text and an analytics event is logged.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.data.Product;
import ralronia.core.Analytics;
import ralronia.core.GameState;
import ralronia.core.GameView;

final class ConfirmClickListener3 implements View.OnClickListener {
	final ProfileScreen screen;
	final Product product;
	final LinearLayout container;
	final LinearLayout itemView;

	ConfirmClickListener3(ProfileScreen screen,
			Product product, LinearLayout container,
			LinearLayout itemView) {
		this.screen = screen;
		this.product = product;
		this.container = container;
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);
		if (!this.product.purchasable) {
			GameView.showMessageId(2131101112);
			return;
		}
		this.container.removeView(this.itemView);
		GameView.showLoading(this.screen.self(), GameView.context);
		this.screen.firstLoad = true;
		GameView.addQueuedText(GameState.commandFor(this.product.id));
		Analytics.logEvent(2, 0);
	}
}
