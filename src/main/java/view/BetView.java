/*
 * Builds a centred modal panel over a translucent backdrop for one unit. The panel has header
 * images, a card image, the unit's name and reward lines, and an action area with a multiplier
 * stepper, a coin cost line and two buttons. The listener classes in this package read and change
 * the panel's package-private fields directly. Increase and Decrease change multiplier and then
 * call updateMultiplier and updateCostText. StartCountdown sets endTime, remaining and running,
 * then calls showCountdown to swap the action area (id 800014) for a countdown view. While running
 * is set, each onShow call can finish one round, queue its reward packets and post tick or end
 * messages to messageHandler.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.RewardEntry;
import ralronia.model.RewardInfo;

public final class BetView extends BasePanel {
	/**
	 * Unit whose price and reward fill the panel; when it is null, the constructor builds no name,
	 * reward or action rows.
	 */
	ralronia.model.UnitData item;
	/**
	 * Set by StartCountdownClickListener and cleared by onHide, by ResetClickListener2, or by
	 * onShow once remaining reaches 0; onShow returns at once while it is false.
	 */
	public boolean running;
	/**
	 * Number of rounds to run and the factor on the unit price; it starts at 1, Decrease keeps it
	 * at 1 or more, and Increase has no upper bound.
	 */
	int multiplier;
	public IdleResetListener touchListener;
	/**
	 * Time of the last tick message, so onShow posts at most one tick per 1000 ms.
	 */
	long lastTickTime;
	/**
	 * Absolute System.currentTimeMillis time at which the current round ends.
	 */
	long endTime;
	/**
	 * Rounds still to finish; it is set to multiplier on start and lowered once per elapsed round
	 * in onShow.
	 */
	int remaining;
	
	public BetView(Context c, ralronia.model.UnitData item) {
		// 20032 is the same message code this panel and its listeners use when posting to the game
		// handlers.
		super(c, (short)20032, false);
		this.running = false;
		this.multiplier = 1;
		this.item = null;
		this.touchListener = new IdleResetListener(this);
		this.lastTickTime = 0;
		this.endTime = 0;
		this.remaining = 0;
		this.item = item;
		ImageView bgView = new ImageView(c);
		// Semi-transparent black, filling the whole panel behind the centred page.
		bgView.setBackgroundColor(0x60000000);
		RelativeLayout.LayoutParams layoutParamsOfPage = new RelativeLayout.LayoutParams(-1, -1);
		// Tapping the backdrop only records the press time; it does not close the panel.
		bgView.setOnClickListener(new TouchStampListener(this));
		addView(bgView, layoutParamsOfPage);
		RelativeLayout pageLayout = new RelativeLayout(GameView.context);
		layoutParamsOfPage = new RelativeLayout.LayoutParams(-2, -2);
		layoutParamsOfPage.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(pageLayout, layoutParamsOfPage);
		RelativeLayout headerLayout = new RelativeLayout(GameView.context);
		// The numeric ids let the RelativeLayout rules below and the later findViewById calls
		// locate these views; 800006 is the top strip that the two lower header images sit below.
		headerLayout.setId(800000);
		pageLayout.addView(headerLayout, new RelativeLayout.LayoutParams(-2, -2));
		ImageView headerView = new ImageView(GameView.context);
		headerView.setId(800006);
		headerView.setBackgroundResource(2130838880);
		// Sizes are fractions of the screen, so the header is 52% of the screen width and 10% of
		// its height.
		headerLayout.addView(headerView, new RelativeLayout.LayoutParams((int)(ImageRenderer.screenWidth * 0.52), (int)(ImageRenderer.screenHeight * 0.1)));
		headerView = new ImageView(GameView.context);
		headerView.setId(800007);
		headerView.setBackgroundResource(2130838881);
		layoutParamsOfPage = new RelativeLayout.LayoutParams((int)(ImageRenderer.screenWidth * 0.453), (int)(ImageRenderer.screenHeight * 0.12));
		// These two images sit under the top strip, side
		// by side, and 0.453 + 0.067 = 0.52 matches the header width.
		layoutParamsOfPage.addRule(RelativeLayout.BELOW, 800006);
		headerLayout.addView(headerView, layoutParamsOfPage);
		headerView = new ImageView(GameView.context);
		headerView.setId(800008);
		headerView.setBackgroundResource(2130838876);
		layoutParamsOfPage = new RelativeLayout.LayoutParams((int)(ImageRenderer.screenWidth * 0.067), (int)(ImageRenderer.screenHeight * 0.12));
		layoutParamsOfPage.addRule(RelativeLayout.BELOW, 800006);
		layoutParamsOfPage.addRule(RelativeLayout.RIGHT_OF, 800007);
		headerLayout.addView(headerView, layoutParamsOfPage);
		// This small right-hand header image works as a close control through
		// SendAmountClickListener.
		headerView.setOnClickListener(new SendAmountClickListener(this));
		RelativeLayout mainLayout = new RelativeLayout(GameView.context);
		mainLayout.setId(800001);
		mainLayout.setBackgroundResource(2130839055);
		// The main body is 0.52 by 0.6 of the screen and sits below the header group 800000.
		layoutParamsOfPage = new RelativeLayout.LayoutParams((int)(ImageRenderer.screenWidth * 0.52), (int)(ImageRenderer.screenHeight * 0.6));
		layoutParamsOfPage.addRule(RelativeLayout.BELOW, 800000);
		pageLayout.addView(mainLayout, layoutParamsOfPage);
		LinearLayout contentLayout = new LinearLayout(GameView.context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		layoutParamsOfPage = new RelativeLayout.LayoutParams(-1, -1);
		// The margin scales with the renderer; for example, a scale of 1.5 gives 60 px on the
		// sides and 30 px at the bottom.
		int margin = (int)(ImageRenderer.scale * 40f);
		layoutParamsOfPage.setMargins(margin, 0, margin, margin >> 1);
		mainLayout.addView(contentLayout, layoutParamsOfPage);
		LinearLayout cardLayout = new LinearLayout(GameView.context);
		cardLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The rows use zero height with weights: card 2, info 8 and actions 9, so the card gets
		// 2/19 of the height when all three rows exist.
		contentLayout.addView(cardLayout, new LinearLayout.LayoutParams(-1, 0, 2f));
		ImageView cardView = new ImageView(GameView.context);
		cardView.setImageResource(2130838879);
		cardLayout.addView(cardView, -2, -2);
		// When item or its reward is null, only the header and card are built, so id 800014 is
		// absent and refreshActions and showCountdown do nothing.
		if(this.item != null) {
			RewardInfo reward = this.item.getReward();
			if(reward != null) {
				LinearLayout layoutOfPlayerInfo = new LinearLayout(GameView.context);
				layoutOfPlayerInfo.setOrientation(LinearLayout.VERTICAL);
				contentLayout.addView(layoutOfPlayerInfo, new LinearLayout.LayoutParams(-1, 0, 8f));
				LinearLayout getPlayerNameLayout = new LinearLayout(GameView.context);
				getPlayerNameLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				layoutOfPlayerInfo.addView(getPlayerNameLayout, new LinearLayout.LayoutParams(-1, 0, 1f));
				String name = TextUtil.toTitle(this.item.name);
				ScaledTextView textOfPlayerName = new ScaledTextView(GameView.context, name, 35);
				textOfPlayerName.setGravity(Gravity.CENTER_HORIZONTAL);
				getPlayerNameLayout.addView(textOfPlayerName);
				LinearLayout layoutOfPlayerLevel = new LinearLayout(GameView.context);
				layoutOfPlayerInfo.addView(layoutOfPlayerLevel, new LinearLayout.LayoutParams(-1, 0, 1f));
				// The label is built from itemId, and itemCount is cast to int before being
				// appended, so for a count of 3 the line ends in ": 3".
				String level = TextUtil.toLabel(reward.itemId + ": ") + ((int)reward.itemCount);
				ScaledTextView textOfPlayerLevel = new ScaledTextView(GameView.context, level, 32);
				textOfPlayerLevel.setId(800010);
				textOfPlayerLevel.setGravity(Gravity.CENTER_HORIZONTAL);
				layoutOfPlayerLevel.addView(textOfPlayerLevel);
				LinearLayout layoutOfPlayerRecord = new LinearLayout(GameView.context);
				layoutOfPlayerInfo.addView(layoutOfPlayerRecord, new LinearLayout.LayoutParams(-1, 0, 1f));
				String win = Strings.getColoredString(2131102181, 0xf0783c) + " " + reward.winAmount;
				ScaledTextView textOfWin = new ScaledTextView(GameView.context, win, 32);
				textOfWin.setId(800011);
				textOfWin.setGravity(Gravity.CENTER_HORIZONTAL);
				layoutOfPlayerRecord.addView(textOfWin);
				LinearLayout layoutOfLose = new LinearLayout(GameView.context);
				layoutOfPlayerInfo.addView(layoutOfLose, new LinearLayout.LayoutParams(-1, 0, 1f));
				String lose = Strings.getColoredString(2131102182, 0x3cf08c) + " " + reward.loseAmount;
				ScaledTextView textOfLose = new ScaledTextView(GameView.context, lose, 32);
				textOfLose.setId(800012);
				textOfLose.setGravity(Gravity.CENTER_HORIZONTAL);
				layoutOfLose.addView(textOfLose);
				LinearLayout btnLayout = new LinearLayout(GameView.context);
				btnLayout.setId(800014);
				btnLayout.setOrientation(LinearLayout.VERTICAL);
				btnLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				// This container is the one swapped between the stepper and buttons (buildActions)
				// and the countdown view (showCountdown).
				contentLayout.addView(btnLayout, new LinearLayout.LayoutParams(-1, 0, 9f));
				this.buildActions(btnLayout);
			}
		}
	}
	
	/**
	 * Appends the stepper row (weight 4), the price row (3) and the button row (3) to the
	 * container. It does not clear the container first, so every caller shown calls removeAllViews
	 * before it to avoid duplicate rows.
	 */
	void buildActions(LinearLayout container) {
		LinearLayout layoutOfMultiplier = new LinearLayout(GameView.context);
		layoutOfMultiplier.setOrientation(LinearLayout.HORIZONTAL);
		layoutOfMultiplier.setGravity(Gravity.CENTER);
		LinearLayout layoutOfMinus = new LinearLayout(GameView.context);
		layoutOfMultiplier.addView(layoutOfMinus, -2, -2);
		MyImageButton minusButton = new MyImageButton(GameView.context, 2130838877, 0, 0, 0);
		layoutOfMinus.addView(minusButton);
		minusButton.setOnClickListener(new DecreaseClickListener(this));
		LinearLayout layoutOfThree = new LinearLayout(GameView.context);
		layoutOfMultiplier.addView(layoutOfThree, -2, -2);
		LinearLayout layoutOfDigit = new LinearLayout(GameView.context);
		// updateMultiplier finds this row by its id to redraw the digits.
		layoutOfDigit.setId(800013);
		layoutOfDigit.setOrientation(LinearLayout.HORIZONTAL);
		layoutOfDigit.setGravity(Gravity.CENTER);
		layoutOfThree.addView(layoutOfDigit);
		// Uses the current multiplier, so rebuilding after a reset keeps the value the player
		// chose.
		showDigits(layoutOfDigit, this.multiplier);
		LinearLayout layoutOfPlus = new LinearLayout(GameView.context);
		layoutOfMultiplier.addView(layoutOfPlus, -2, -2);
		MyImageButton plusButton = new MyImageButton(GameView.context, 2130838878, 0, 0, 0);
		layoutOfPlus.addView(plusButton);
		plusButton.setOnClickListener(new IncreaseClickListener(this));
		container.addView(layoutOfMultiplier, new LinearLayout.LayoutParams(-2, 0, 4f));
		LinearLayout layoutOfPrice = new LinearLayout(GameView.context);
		layoutOfPrice.setGravity(Gravity.CENTER_HORIZONTAL);
		container.addView(layoutOfPrice, new LinearLayout.LayoutParams(-1, 0, 3f));
		// updateCostText builds this same string, so the two must change together.
		String priceLine = Strings.getColoredString(2131102211, 0xf0f028) + Strings.getString(2131102212, this.getCostText());
		ScaledTextView textOfPrice = new ScaledTextView(GameView.context, priceLine, 32);
		// updateCostText finds this label by its id to refresh the coin figures.
		textOfPrice.setId(800015);
		layoutOfPrice.addView(textOfPrice);
		LinearLayout buttonLayout = new LinearLayout(GameView.context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout layoutOfSend = new LinearLayout(GameView.context);
		layoutOfSend.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonLayout.addView(layoutOfSend, new LinearLayout.LayoutParams(0, -2, 1f));
		MyImageButton sendButton = new MyImageButton(GameView.context, 2130837857, 0, 0, 0);
		layoutOfSend.addView(sendButton, -2, -2);
		sendButton.setOnClickListener(new BuyClickListener6(this));
		LinearLayout layoutOfBegin = new LinearLayout(GameView.context);
		layoutOfBegin.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonLayout.addView(layoutOfBegin, new LinearLayout.LayoutParams(0, -2, 1f));
		MyImageButton beginButton = new MyImageButton(GameView.context, 2130838873, 0, 0, 0);
		layoutOfBegin.addView(beginButton, -2, -2);
		beginButton.setOnClickListener(new StartCountdownClickListener(this));
		container.addView(buttonLayout, new LinearLayout.LayoutParams(-1, 0, 3f));
	}
	
	/**
	 * Adds a background wrapper holding one image per decimal digit of value; a null layout is
	 * ignored. For 12 it adds two images, chosen from the digits 1 and 2.
	 */
	private static void showDigits(LinearLayout layout, int value) {
		if(layout != null) {
			LinearLayout layoutOfDigit = new LinearLayout(GameView.context);
			layoutOfDigit.setGravity(Gravity.CENTER);
			layoutOfDigit.setBackgroundResource(2130838977);
			layout.addView(layoutOfDigit, -2, -2);
			int padding = (int)(ImageRenderer.scale * 40f);
			layoutOfDigit.setPadding(padding, 0, padding, 0);
			String digits = String.valueOf(value);
			int i = 0;
			while(i < digits.length()) {
				// one digit image per decimal digit
				int resId = TextUtil.getDrawableId("yuanbao" + (digits.charAt(i) - 48));
				ImageView digitView = new ImageView(GameView.context);
				digitView.setImageResource(resId);
				layoutOfDigit.addView(digitView);
				++i;
			}
		}
	}
	
	/**
	 * Returns "" when there is no item or no player. Otherwise it returns the coin balance in one
	 * colour when it is short of the cost and another when it covers it, then "/" and the cost.
	 * For example, price 50, multiplier 3 and 120 coins give cost 150, so the text is "120/150"
	 * with 120 in the shortfall colour.
	 */
	private String getCostText() {
		String priceText;

		if(this.item == null) {
			priceText = "";
		}
		else {
			if(GameState.player == null) {
				priceText = "";
			}
			else {
				int cost = this.item.price * this.multiplier;
				short coins = GameState.player.coins;
				int color = (cost > coins ? 0xfa6432 : 0x3cf08c);
				priceText = TextUtil.colorize(String.valueOf(coins), color) + "/" + cost;
			}
		}

		return priceText;
	}

	/**
	 * Rebuilds the stepper and buttons in place; it does nothing when the action area was never
	 * built.
	 */
	public final void refreshActions() {
		LinearLayout btnLayout = ((LinearLayout)this.findViewById(800014));
		if(btnLayout != null) {
			btnLayout.removeAllViews();
			this.buildActions(btnLayout);
		}
	}

	@Override
	public final void onLayoutChanged(float x, float y, byte type) {
	}

	/**
	 * Values of zero or less are ignored, and otherwise the old digits are replaced with the
	 * digits of n.
	 */
	public final void updateMultiplier(int n) {
		if(n > 0) {
			LinearLayout layoutOfDigit = ((LinearLayout)this.findViewById(800013));
			if(layoutOfDigit != null) {
				layoutOfDigit.removeAllViews();
				showDigits(layoutOfDigit, n);
			}
		}
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}
	
	/**
	 * Replaces the action area with a round and time message, an optional VIP hint row, and
	 * refresh and reset buttons. The text is fixed when this runs and only changes if it is called
	 * again.
	 */
	public final void showCountdown() {
		LinearLayout btnLayout = ((LinearLayout)this.findViewById(800014));
		if(btnLayout != null) {
			btnLayout.removeAllViews();
			LinearLayout layoutOfMsg = new LinearLayout(GameView.context);
			layoutOfMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			btnLayout.addView(layoutOfMsg, new LinearLayout.LayoutParams(-1, 0, 2f));
			// The round number is multiplier - remaining + 1, so with multiplier 3 it reads 1 at
			// the start and 3 when one round is left. Seconds use integer division, so 9500 ms
			// left shows 9.
			String name = TextUtil.toMessage(Strings.getString(2131102213, String.valueOf(this.multiplier - this.remaining + 1), String.valueOf((this.endTime - System.currentTimeMillis()) / 1000L)));
			ScaledTextView textOfName = new ScaledTextView(GameView.context, name, 32);
			layoutOfMsg.addView(textOfName);
			LinearLayout layoutOfNeeded = new LinearLayout(GameView.context);
			layoutOfNeeded.setOrientation(LinearLayout.HORIZONTAL);
			String needed;
			// The hint row is filled only when there is no player or the VIP level is below 2.
			if(GameState.player != null && GameState.player.vipLevel >= 2) {
				needed = "";
			}
			else {
				LinearLayout layoutOfVip2 = new LinearLayout(GameView.context);
				layoutOfVip2.setGravity(Gravity.CENTER_HORIZONTAL);
				layoutOfNeeded.addView(layoutOfVip2, new LinearLayout.LayoutParams(0, -2, 1f));
				String vip2 = TextUtil.toHighlight("VIP2") + TextUtil.toTitle(Strings.getString(2131102214));
				ScaledTextView textOfVip2 = new ScaledTextView(GameView.context, vip2, 35);
				layoutOfVip2.addView(textOfVip2);
				LinearLayout layoutOfThree = new LinearLayout(GameView.context);
				layoutOfThree.setGravity(Gravity.CENTER_HORIZONTAL);
				layoutOfNeeded.addView(layoutOfThree, new LinearLayout.LayoutParams(0, -2, 1f));
				needed = "";
				ScaledTextView textThree = new ScaledTextView(GameView.context, needed, 35);
				layoutOfThree.addView(textThree);
			}
			layoutOfNeeded.setGravity(Gravity.BOTTOM);
			btnLayout.addView(layoutOfNeeded, new LinearLayout.LayoutParams(-1, 0, 1f));
			LinearLayout btnLayoutOfAction = new LinearLayout(GameView.context);
			btnLayoutOfAction.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout layoutOfRefresh = new LinearLayout(GameView.context);
			layoutOfRefresh.setGravity(Gravity.CENTER_HORIZONTAL);
			btnLayoutOfAction.addView(layoutOfRefresh, new LinearLayout.LayoutParams(0, -2, 1f));
			MyImageButton refreshButton = new MyImageButton(GameView.context, 2130838874, 0, 0, 0);
			layoutOfRefresh.addView(refreshButton, -2, -2);
			// For VIP level 2 and above the refresh button stays in the layout tree but is GONE,
			// so it takes no space.
			if(GameState.player != null && GameState.player.vipLevel >= 2) {
				refreshButton.setVisibility(View.GONE);
			}
			refreshButton.setOnClickListener(new RefreshClickListener6(this));
			LinearLayout layoutOfReset = new LinearLayout(GameView.context);
			layoutOfReset.setGravity(Gravity.CENTER_HORIZONTAL);
			btnLayoutOfAction.addView(layoutOfReset, new LinearLayout.LayoutParams(0, -2, 1f));
			MyImageButton resetButton = new MyImageButton(GameView.context, 2130838875, 0, 0, 0);
			layoutOfReset.addView(resetButton, -2, -2);
			resetButton.setOnClickListener(new ResetClickListener2(this));
			btnLayout.addView(btnLayoutOfAction, new LinearLayout.LayoutParams(-1, 0, 2f));
		}
	}

	@Override
	public final void onShow() {
		if(this.running == false) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		// At most one round finishes per call, even if more than one round length has passed since
		// the last call.
		if(currentTime > this.endTime) {
			// The page text is queued first, then the packets: loseAmount with type 5, winAmount
			// with type 4, and the item with type 1. Each is added only when its amount is
			// positive, and the item also needs a positive kind.
			GameView.addQueuedText(GameState.buildPage(this.item));
			if(this.item != null) {
				RewardInfo reward = this.item.getReward();
				if(reward != null) {
					if(reward.loseAmount > 0) {
						GameState.addPacket(new RewardEntry(reward.loseAmount, (byte) 5, null));
					}
					if(reward.winAmount > 0) {
						GameState.addPacket(new RewardEntry(reward.winAmount, (byte) 4, null));
					}
					if(reward.itemKind > 0 && reward.itemCount > 0) {
						GameState.addPacket(new RewardEntry(reward.itemId, reward.itemCount, (byte) 1, null));
					}
				}
			}
			this.remaining--;
			// The next round gets the same length StartCountdownClickListener uses, Catalog value
			// 10 for the VIP level in seconds, counted from this call's time.
			this.endTime = Catalog.getValue(10, GameState.player.vipLevel) * 1000 + currentTime;
		}
		// A tick is posted at most once per 1000 ms; arg1 2 marks it as a tick, and one can also
		// go out on the call that finishes the last round.
		if(currentTime - this.lastTickTime > 1000) {
			this.lastTickTime = currentTime;
			Message tickMsg = GameView.messageHandler.obtainMessage(20032, 2, 0, this);
			GameView.messageHandler.sendMessage(tickMsg);
		}
		// Clearing running before posting the end message (arg1 1) makes later onShow calls return
		// early, so the end is posted once.
		if(this.remaining <= 0) {
			this.running = false;
			Message endMsg = GameView.messageHandler.obtainMessage(20032, 1, 0, this);
			GameView.messageHandler.sendMessage(endMsg);
		}
	}

	@Override
	public final void onHide() {
		// Hiding stops the countdown for good; showing the panel again does not resume it until
		// the start button is pressed again.
		this.running = false;
	}
	
	public final void updateCostText() {
		ScaledTextView costLabel = ((ScaledTextView)this.findViewById(800015));
		if(costLabel != null) {
			// The text goes through Html.fromHtml, since the colour helpers produce marked-up
			// strings.
			costLabel.setText(Html.fromHtml(Strings.getColoredString(2131102211, 0xf0f028) + Strings.getString(2131102212, this.getCostText())));
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
