package view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.R;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;

/**
 * Reward page after a won battle. It waits for the reward answer (packet 37 fills coins and exp),
 * then shows the amounts and a button back to the city. The statics hold what the city HUD shows
 * as floating labels when it is next shown.
 */
public final class PendingRewards extends PlainPanel {

	public static int pendingGold = 0;
	public static int pendingItems = 0;
	public static int pendingStamina = 0;

	public byte mode;
	public int stageId;
	public int targetId;
	public byte rewardType;
	public int coins = -1;
	public int exp = -1;

	public PendingRewards(Context context, byte mode, int stageId, int targetId, byte rewardType) {
		super(context, (short) 20002, true);
		this.mode = mode;
		this.stageId = stageId;
		this.targetId = targetId;
		this.rewardType = rewardType;
		setBackgroundColor(0xAF000000);
		setOnClickListener(new TimeUpdateClickListener(this));
		GameView.showLoading(this, GameView.context);
		if (GameState.rewardCoins >= 0 || GameState.rewardExp >= 0) {
			coins = GameState.rewardCoins;
			exp = GameState.rewardExp;
			refresh();
		}
	}

	/**
	 * Builds the amounts once the answer is in.
	 */
	@Override
	public final void refresh() {
		if (coins < 0 && exp < 0)
			return;
		GameView.removeLoading(this);
		removeAllViews();
		LinearLayout box = new LinearLayout(GameView.context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		box.setBackgroundResource(R.drawable.panel_bg2);
		int pad = (int) (30F * ImageRenderer.scale);
		box.setPadding(pad, pad, pad, pad);
		if (coins > 0)
			box.addView(new ScaledTextView(GameView.context, "+" + coins
					+ Strings.getString(2131100954, 15759420), 34), -2, -2);
		if (exp > 0)
			box.addView(new ScaledTextView(GameView.context, "EXP&nbsp;+" + exp, 34), -2, -2);
		MyImageButton ok = new MyImageButton(GameView.context, R.drawable.btn_ok, 0, 0, 0);
		ok.setOnClickListener(new RewardsConfirmListener(this));
		LinearLayout buttons = new LinearLayout(GameView.context);
		buttons.setGravity(Gravity.CENTER);
		buttons.setPadding(0, pad, 0, 0);
		buttons.addView(ok, -2, -2);
		box.addView(buttons, -1, -2);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(box, params);
	}
}
