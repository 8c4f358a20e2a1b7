package view;

import android.view.View;
import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.R;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

/**
 * Free draw: once the cooldown is over it shows the loading animation in the container and
 * queues the free draw; before that it only tells that the draw is not ready.
 */
final class LeftCardClickListener implements View.OnClickListener {
	final CardDialogView owner;
	final RelativeLayout container;

	LeftCardClickListener(CardDialogView owner, RelativeLayout container) {
		this.owner = owner;
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		GameView.lastPressTime = System.currentTimeMillis();
		if (GameState.player == null)
			return;
		if (CardDialogView.isRecoverReady()) {
			CardDialogView.showLoadingAnimation(owner);
			CardDialogView.purchaseItem(0);
		} else {
			GameView.addMessage(Strings.get(R.string.free_draw_not_ready));
		}
	}
}
