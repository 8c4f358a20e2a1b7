/*
 * Builds a dimmed full-screen overlay holding a framed, centred vertical box, then fills that box
 * in two steps. show clears GameState.worldPlayer, puts a loading view in the box and queues the
 * info request for playerId. refresh returns until GameState.worldPlayer holds a player, then
 * swaps the loading view for four text lines. onHide clears the shared player again, so a refresh
 * after hiding finds nothing to draw.
 */
package view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralronia.core.CardItem2;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.TextUtil;

/**
 * Another player's card (message 20051, arg1 the player id). show asks for the player; packet 41
 * fills GameState.worldPlayer and refresh shows name, level and power. A tap closes it.
 */
public final class WorldPanel extends PlainPanel {

	public final int playerId;
	/**
	 * Only child content of the frame; show and refresh both rebuild it.
	 */
	LinearLayout box = null;

	public WorldPanel(Context context, int playerId) {
		super(context, (short) 20051, false);
		this.playerId = playerId;
		setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		// Alpha 0xAF is about 69% opaque black, so the game stays faintly visible behind the card.
		setBackgroundColor(0xAF000000);
		setOnClickListener(new OverlayRemoveListener(this, 20051));
		box = new LinearLayout(GameView.context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		// 30 units scaled by ImageRenderer.scale, so the padding grows with the screen.
		int pad = (int) (30F * ImageRenderer.scale);
		box.setPadding(pad, pad, pad, pad);
		CornerFrameLayout frame = new CornerFrameLayout(GameView.context, 2);
		frame.addView(box, new RelativeLayout.LayoutParams(-2, -2));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(frame, params);
	}

	public final void show() {
		// Clears any earlier player first, so refresh ignores stale data until the new answer
		// fills the field.
		GameState.worldPlayer = null;
		GameView.showLoading(box, GameView.context);
		GameView.addQueuedText(GameState.worldInfoRequest(playerId));
	}

	@Override
	public final void refresh() {
		CardItem2 player = GameState.worldPlayer;
		if (player == null)
			return;
		GameView.removeLoading(box);
		box.removeAllViews();
		// The name is drawn at size 36, the other lines at 28.
		box.addView(new ScaledTextView(GameView.context, player.name, 36), -2, -2);
		box.addView(new ScaledTextView(GameView.context, "ID:&nbsp;" + player.id, 28), -2, -2);
		box.addView(new ScaledTextView(GameView.context, "Lv&nbsp;" + player.level, 28), -2, -2);
		box.addView(new ScaledTextView(GameView.context,
				TextUtil.formatNumber(String.valueOf(player.power)), 28), -2, -2);
	}

	@Override
	public final void onHide() {
		GameState.worldPlayer = null;
	}
}
