/*
 * Runs a timed bonus round on one screen. The constructor lays out the fixed decoration and an
 * empty container, RESULT_ONLY_VIEW_ID, which showStartView and buildResultView clear or fill in
 * turn. On the start view, the round icon calls startRound. That records startTime, starts
 * roundTimer and builds the falling-tile view with a seconds counter. Each updateCountdown call
 * refreshes that counter. Once the 5999 ms window has passed, it charges the round price, computes
 * the prize and calls resetRound, which builds the result view. The flags ready and stopped, the
 * counter attempts, and startTime are shared with the listener classes and must stay in step.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.R;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageLoader;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.core.TriggerWatcher;
import ralronia.net.Network;

import java.util.Random;

public final class CountdownPanel extends BasePanel {
	/**
	 * Also passed as the short panel id to super, and used as the message code in onShow.
	 */
	private static final int ID_COUNTDOWN_DIALOG = 20041;
	/**
	 * With integer seconds, the counter reads 5 at start (5999/1000). It drops one per second and
	 * reads 0 for the final 999 ms, so 0 to 5 each show for about a second.
	 */
	private static final long COUNTDOWN_MILLIS = 5999L;
	/**
	 * The start view and the result view are both rebuilt inside this one container.
	 */
	private static final int RESULT_ONLY_VIEW_ID = 10000010;
	private static final int RESULT_VIEW_ID = 800000;
	private static final int NUMBER_ROW_ID = 800001;
	private static final int ROUND_COUNT_ID = 800002;
	private static final int TEXT1_ID = 800003;

	/**
	 * Set by ReadyCallback when the watcher triggers; cleared again by startRound and resetRound.
	 */
	public boolean ready = false;
	/**
	 * Incremented by ReadyCallback and reset to zero in startRound. Below 5, the payout is cut to
	 * 80% and the lucky hint is shown.
	 */
	public int attempts = 0;
	/**
	 * Stopped and nulled by CloseClickListener2; startRound and resetRound call it without a null
	 * check.
	 */
	TriggerWatcher roundTimer = null;
	
	/**
	 * Positive only while a round runs. resetRound sets -1, which makes buildResultView take the
	 * result branch and stops onShow from posting.
	 */
	public long startTime = 0;
	/**
	 * The payout in updateCountdown runs only while this is false, and resetRound sets it true, so
	 * one round pays once.
	 */
	public boolean stopped = true;
	/**
	 * Digits shown in the result view; the value after both multipliers and any doubling.
	 */
	public int lastPrize = 0;
	/**
	 * Bonus before multipliers, listed in the result breakdown.
	 */
	public int lastBonus = 0;
	/**
	 * Becomes 2 on a doubled prize; only ResetClickListener puts it back to 1.
	 */
	public int multiplier = 1;
	/**
	 * Exists only while the falling-tile view is built; the result branch removes it and nulls it.
	 */
	public ScaledTextView timerText = null;
	public MyImageButton actionButton = null;
	/**
	 * Time of the last message posted by onShow, or -1 before any; used to throttle posting.
	 */
	public long lastClickTime = -1L;

	public CountdownPanel(Context c) {
		super(c, (short) 20041, true); // ID_COUNTDOWN_DIALOG
		setBackgroundDrawable(new BitmapDrawable(ImageLoader
				.loadBitmap(R.drawable.countdown_bg)));
		items.add(R.drawable.countdown_bg);
		LinearLayout l = new LinearLayout(GameView.context);
		l.setId(1000002);
		actionButton = new MyImageButton(GameView.context, R.drawable.close, 0, 0, 0);
		actionButton.setId(1000001);
		actionButton.setOnClickListener(new CloseClickListener2(this));
		l.addView(actionButton);
		RelativeLayout.LayoutParams v = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		v.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		v.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(l, v);
		// Keeps an 800:720 aspect ratio against screen height; for example, a height of 720 gives
		// 800 by 720.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				ImageRenderer.screenHeight * 800 / 720,
				ImageRenderer.screenHeight);
		p.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView bgBottom = null;
		bgBottom = new ImageView(GameView.context);
		bgBottom.setBackgroundDrawable(new BitmapDrawable(ImageLoader
				.loadBitmap(R.drawable.countdown_bg_bottom)));
		items.add(R.drawable.countdown_bg_bottom);
		addView(bgBottom, p);
		
		// For each of 12 circles, x is a quarter of centerX plus a random offset up to 1.25
		// centerX. With centerX 400, that is 100 plus randomInt(500).
		for (int i = 0; i < 12; i++) {
			int x = (ImageRenderer.centerX >> 2)
					+ TextUtil.randomInt(ImageRenderer.centerX
							+ (ImageRenderer.centerX >> 2));
			int y = TextUtil.randomInt(ImageRenderer.centerY
					+ (ImageRenderer.centerY >> 2));
			RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			p1.setMargins(x, y, 0, 0);
			ImageView im = new ImageView(GameView.context);
			// Odd indices use the large circle and even indices the small one, so the two sizes
			// alternate.
			AnimationDrawable frameAnimation = (AnimationDrawable) im
					.getResources().getDrawable(
							i % 2 == 1 ? R.anim.countdown_circle
									: R.anim.countdown_circle_small);
			im.setBackgroundDrawable(frameAnimation);
			// The frame animation is started from a pre-draw callback, so it begins when the view
			// is being drawn rather than at construction.
			ViewTreeObserver viewTreeObserver = im.getViewTreeObserver();
			viewTreeObserver
					.addOnPreDrawListener(new AnimationStarter2(this, frameAnimation));
			addView(im, p1);
		}
		RelativeLayout r = new RelativeLayout(GameView.context);
		r.setId(RESULT_ONLY_VIEW_ID);
		addView(r, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// The watcher's callback is ReadyCallback, which marks readiness and counts attempts.
		roundTimer = new TriggerWatcher(GameView.context, new ReadyCallback(this));
		showStartView();
	}

	/**
	 * Maps levels 0 to 3 to the matching num_b image; any other value falls back to num_b_0.
	 */
	private static int iconForLevel(int level) {
		int iconRes = R.drawable.num_b_0;

		switch (level) {
		case 0:
			iconRes = R.drawable.num_b_0;
			break;
		case 1:
			iconRes = R.drawable.num_b_1;
			break;
		case 2:
			iconRes = R.drawable.num_b_2;
			break;
		case 3:
			iconRes = R.drawable.num_b_3;
			break;
		}

		return iconRes;
	}

	/**
	 * Clears the row, then adds one image per decimal digit. For example, 1204 gives num_1, num_2,
	 * num_0, num_4. A negative value leaves the row empty.
	 */
	private final synchronized void showNumber(LinearLayout l, int value) {
		if (l == null) {
			return;
		}
		l.removeAllViews();
		if (value < 0) {
			return;
		}
		char[] s = String.valueOf(value).toCharArray();
		for (int i = 0; i < s.length; i++) {
			int iconRes = R.drawable.num_0;
			switch (s[i]) {
			case '0':
				iconRes = R.drawable.num_0;
				break;
			case '1':
				iconRes = R.drawable.num_1;
				break;
			case '2':
				iconRes = R.drawable.num_2;
				break;
			case '3':
				iconRes = R.drawable.num_3;
				break;
			case '4':
				iconRes = R.drawable.num_4;
				break;
			case '5':
				iconRes = R.drawable.num_5;
				break;
			case '6':
				iconRes = R.drawable.num_6;
				break;
			case '7':
				iconRes = R.drawable.num_7;
				break;
			case '8':
				iconRes = R.drawable.num_8;
				break;
			case '9':
				iconRes = R.drawable.num_9;
				break;
			}

			ImageView num = new ImageView(GameView.context);
			num.setBackgroundResource(iconRes);
			l.addView(num);
		}
	}

	/**
	 * stopped and startTime = -1 must be set before buildResultView. With startTime at -1,
	 * timeLeft is negative, so the result branch is built instead of the countdown.
	 */
	private void resetRound() {
		System.gc();
		stopped = true;
		ready = false;
		startTime = -1L;
		roundTimer.stop();
		buildResultView();
		actionButton.setEnabled(true);
	}

	/**
	 * Chooses its content by time left. Right after startRound, timeLeft is about 5999, so the
	 * tile animation is built. After resetRound it is negative, so the prize result is built.
	 */
	private void buildResultView() {
		RelativeLayout r = (RelativeLayout) findViewById(RESULT_ONLY_VIEW_ID);
		if (r != null) {
			long timeLeft = (COUNTDOWN_MILLIS - (System.currentTimeMillis()
					- startTime));
			if (timeLeft > 0L) {
				r.removeAllViews();
				// Sits two tile heights (42 × scale each) above the bottom; for example, height
				// 720 at scale 1 gives 636.
				int animStartY = ImageRenderer.screenHeight
						- (int) (42 * 2.0F * ImageRenderer.scale);
				// falling tiles
				for (int i = 0; i < 60; i++) {
					// Level here is randomInt(2) + 2, against randomInt(2) in the stacked loop, so
					// the two loops pick from different num_b icons.
					int animStartX = (ImageRenderer.centerX >> 1)
							+ TextUtil.randomInt((int) ImageRenderer.centerX);
					ImageView tile1 = new ImageView(GameView.context);
					int level = TextUtil.randomInt(2) + 2;
					int iconRes = iconForLevel(level);
					tile1.setBackgroundResource(iconRes);
					RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Rests three tile heights above animStartY; for example, 636 - 126 = 510 at
					// scale 1.
					p2.setMargins(animStartX, animStartY - (int) (42.0F * ImageRenderer.scale) * 3, 0, 0);
					r.addView(tile1, p2);
					// Each tile drops from one screen height above its slot to the slot. Starts
					// are staggered 100 ms apart, so tile 59 starts at 5900 ms and lands at 6500
					// ms.
					Animation animation = new TranslateAnimation(0, 0,
							-(ImageRenderer.screenHeight), 0);
					animation.setInterpolator(new AccelerateInterpolator());
					animation.setStartOffset(i * 100);
					animation.setDuration(600L);
					animation
							.setAnimationListener(new TileAnimationListener(this));
					tile1.setAnimation(animation);
				}

				// falling tiles stacked in four rows
				for (int i = 0; i < 120; i++) {
					int animStartX = ImageRenderer.centerX >> 1;
					animStartX = animStartX
							+ TextUtil.randomInt((int) ImageRenderer.centerX);
					ImageView tile1 = new ImageView(GameView.context);
					int level = TextUtil.randomInt(2);
					int iconRes = iconForLevel(level);
					tile1.setBackgroundResource(iconRes);
					RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Indices 0-25 go to row 0 (26 tiles), 26-55 to row 1 (30), 56-80 to row 2
					// (25), and 81-119 to row 3 (39).
					int col = 0;
					if (i <= 25) {
						col = 0;
					} else if (i <= 55) {
						col = 1;
					} else if (i <= 80) {
						col = 2;
					} else {
						col = 3;
					}

					// Row 0 sits three tile heights up and row 3 on animStartY. Rows 0 to 2 also
					// rise by a random jitter of up to 16 × scale; row 3 gets none.
					p2.setMargins(
							animStartX,
							animStartY
									- ((4 - col - 1) * (int) (42.0F * ImageRenderer.scale))
									- ((col == 3) ? 0 : TextUtil
											.randomInt((int) (16.0F * ImageRenderer.scale))), 0,
							0);
					r.addView(tile1, p2);
					Animation animation = new TranslateAnimation(0, 0,
							-(ImageRenderer.screenHeight), 0);
					animation.setInterpolator(new AccelerateInterpolator());
					// A 50 ms stagger with 300 ms drops: tile 119 starts at 5950 ms and lands at
					// 6250 ms.
					animation.setStartOffset(i * 50);
					animation.setDuration(300L);
					animation
							.setAnimationListener(new DigitAnimationListener(this));
					tile1.setAnimation(animation);
				}

				// animated circles
				for (int i = 0; i < 12; i++) {
					int x1 = (ImageRenderer.centerX >> 1)
							+ TextUtil.randomInt((int) ImageRenderer.centerX);
					// Circles fall in the lower part: y starts at 1.25 centerY plus a random
					// amount up to 0.75 centerY.
					int y1 = ImageRenderer.centerY
							+ (ImageRenderer.centerY >> 2)
							+ TextUtil.randomInt((ImageRenderer.centerY >> 1)
									+ (ImageRenderer.centerY >> 2));
					RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					p1.setMargins(x1, y1, 0, 0);
					ImageView im = new ImageView(GameView.context);
					AnimationDrawable frameAnimation = (AnimationDrawable) im
							.getResources().getDrawable(
									i % 2 == 1 ? R.anim.countdown_circle
											: R.anim.countdown_circle_small);
					im.setBackgroundDrawable(frameAnimation);
					ViewTreeObserver viewTreeObserver = im
							.getViewTreeObserver();
					viewTreeObserver
							.addOnPreDrawListener(new AnimationStarterB(this, frameAnimation));
					r.addView(im, p1);
				}

				// Shows "5" until updateCountdown writes the remaining seconds.
				this.timerText = new ScaledTextView(GameView.context, "5", 50);
				timerText.setBackgroundColor(0x70000000);
				RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				p2.addRule(RelativeLayout.CENTER_IN_PARENT);
				r.addView(timerText, p2);

			} else {
				// This branch does not clear r; the result views are added to whatever the
				// container already holds.
				if (timerText != null && timerText.getParent() != null) {
					r.removeView(timerText);
					timerText = null;
				}
				LinearLayout l = new LinearLayout(GameView.context);

				// Built before the rules below, because those views place themselves relative to
				// NUMBER_ROW_ID.
				showNumber(l, lastPrize);

				l.setId(NUMBER_ROW_ID);
				RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				p2.addRule(RelativeLayout.CENTER_IN_PARENT);
				r.addView(l, p2);

				// Markup joined with &nbsp; and <BR>; multiplier reads 1 or 2.
				String desc = Strings
								.getColored(R.string.base_prize, 0x00FAC850)
								+ "&nbsp;"
								+ lastBonus
								+ "<BR>"
								+ Strings.getColored(R.string.upgrade_level, 0x00FAC850)
								+ "&nbsp;X"
								+ GameState.levelMultiplier(GameState.currentPlayer.upgradeLevel)
								+ "<BR>"
								+ Strings.getColored(R.string.rebirth_level, 0x00FAC850)
								+ "&nbsp;X"
								+ GameState.rebirthMultiplier
								+ "<BR>"
								+ Strings
										.getColored(R.string.total_prize, 0x00FAC850)
								+ "&nbsp;X" + multiplier;
				ScaledTextView totalEarned = new ScaledTextView(GameView.context, desc);
				totalEarned.setBackgroundColor(0x70000000);
				RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				l1.setMargins(0, 0, 0, (int) (40 * ImageRenderer.scale));
				l1.addRule(RelativeLayout.ABOVE, NUMBER_ROW_ID);
				l1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				r.addView(totalEarned, l1);

				// The hint appears only in the rounds that had the 80% cut, because both test
				// attempts < 5.
				if (attempts < 5) {
					ScaledTextView hint = new ScaledTextView(GameView.context,
							Strings.get(R.string.title_lucky_hint), 30);
					hint.setBackgroundColor(0x70000000);
					RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					p3.addRule(RelativeLayout.CENTER_HORIZONTAL);
					p3.addRule(RelativeLayout.ABOVE, NUMBER_ROW_ID);
					r.addView(hint, p3);
				}

				ImageView buttonOK = new ImageView(GameView.context);
				buttonOK.setBackgroundResource(R.drawable.btn_ok3);
				RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				p4.addRule(RelativeLayout.CENTER_HORIZONTAL);
				p4.addRule(RelativeLayout.BELOW, NUMBER_ROW_ID);
				r.addView(buttonOK, p4);

				// OK clears lastBonus and multiplier and returns to the start view.
				buttonOK.setOnClickListener(new ResetClickListener(this));
			}
		}
	}

	/**
	 * Does nothing without a current player; otherwise it replaces the container's content with
	 * the multipliers, price and round controls.
	 */
	public final void showStartView() {
		if (GameState.currentPlayer == null) {
			return;
		}
		RelativeLayout r = (RelativeLayout) findViewById(RESULT_ONLY_VIEW_ID);
		if (r != null) {
			r.removeAllViews();
			// Lists the current and next upgrade-level multipliers side by side, then the rebirth
			// multiplier.
			String label1 = Strings
					.getColored(R.string.upgrade_level, 0x00FAC850)
					+ "&nbsp;"
					+ Strings.format(R.string.upgrade_bonus_multiplier,
							"X" + String.valueOf(GameState.levelMultiplier(GameState.currentPlayer.upgradeLevel)),
							"X"
									+ String.valueOf(GameState.levelMultiplier(GameState.currentPlayer.upgradeLevel + 1)))
					+ "<BR>"
					+ Strings.getColored(R.string.rebirth_level, 0x00FAC850)
					+ "&nbsp;X"
					+ String.valueOf(GameState.rebirthMultiplier)
					+ "<BR>"
					+ Strings.getColored(R.string.intro_lucky_bonus, 0x00FAC850);
			ScaledTextView label = new ScaledTextView(GameView.context, label1);
			label.setId(TEXT1_ID);
			int margin = (int) (20 * ImageRenderer.scale);
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			l.setMargins(margin, margin, 0, 0);
			r.addView(label, l);
			Button btn = new Button(GameView.context);
			btn.setBackgroundResource(R.drawable.btn_buy);
			btn.setOnClickListener(new BoostClickListener(this));
			RelativeLayout.LayoutParams b = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			b.setMargins(margin, margin, 0, 0);
			b.addRule(RelativeLayout.BELOW, TEXT1_ID);
			r.addView(btn, b);
			LinearLayout resultContainer = new LinearLayout(GameView.context);
			resultContainer.setId(RESULT_VIEW_ID);
			RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			p2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			p2.setMargins(0, ImageRenderer.screenHeight
					- (int) (50 * 4 * ImageRenderer.scale), 0, 0);
			r.addView(resultContainer, p2);

			// This count is used as the round level; the next round costs
			// GameState.roundPrice(level + 1).
			int level = Catalog.count(GameState.currentPlayer.id,
					Integer.MAX_VALUE, 12);

			int minPrice = GameState.roundPrice(level + 1);

			ImageView image = new ImageView(GameView.context);
			image.setId(ROUND_COUNT_ID);
			image.setBackgroundResource(R.drawable.icon_circle);
			resultContainer.addView(image);

			// The listener captures minPrice and level now; they stay fixed until the start view
			// is rebuilt.
			image.setOnClickListener(new UpgradeClickListener5(this, minPrice, level));

			// Rounds left are 14 - level, shown green while positive and in 0xFA6432 once none
			// remain.
			int maxRound = 14;
			int c1 = (maxRound - level) > 0 ? 0x003CF08C : 0x00FA6432;
			String label2 = Strings
					.format(R.string.upgrade_info_lucky,
							TextUtil.colorize(
									String.valueOf(maxRound - level), c1))
					+ "<BR>";

			int c2 = 0x003CF08C;
			// The gem count turns 0xFA6432 only from level 2 up and when gems fall short of the
			// price. Below level 2 the minimum-level hint replaces the budget line.
			if (level >= 2 && GameState.currentPlayer.gems < minPrice) {
				c2 = 0x00FA6432;
			}
			int padding = (int) (10 * ImageRenderer.scale);
			label2 += (level < 2) ? Strings.getColored(R.string.hint_upgrade_min_level, c2)
					: Strings.format(R.string.rp_with_budget,
							TextUtil.colorize(String.valueOf(GameState.currentPlayer.gems), c2),
							String.valueOf(minPrice));
			// At 14 or more rounds used, the whole label becomes the max-level hint, discarding
			// the text built above.
			label2 = ((maxRound - level) <= 0) ? Strings.getColored(
					R.string.hint_upgrade_max_level, c2) : label2;

			ScaledTextView label3 = new ScaledTextView(GameView.context, label2);
			label3.setGravity(Gravity.CENTER);
			label3.setPadding(padding << 2, padding, padding << 2, padding);
			label3.setBackgroundColor(0x70000000);
			RelativeLayout.LayoutParams paramsTop = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsTop.addRule(RelativeLayout.CENTER_HORIZONTAL);
			paramsTop.addRule(RelativeLayout.BELOW, RESULT_VIEW_ID);
			r.addView(label3, paramsTop);

			// Adds a blank spacer 20 × scale wide between the round icon and the info icon.
			resultContainer.addView(new ImageView(GameView.context),
					(int) (20 * ImageRenderer.scale),
					ViewGroup.LayoutParams.WRAP_CONTENT);

			ImageView imageInfo = new ImageView(GameView.context);
			imageInfo.setBackgroundResource(R.drawable.icon_info);
			resultContainer.addView(imageInfo);

			imageInfo.setOnClickListener(new InfoClickListener4(this));
		}
	}

	@Override
	public final void drawContent(Canvas c, Paint p) {

	}

	/**
	 * startTime must be set before buildResultView so that timeLeft is positive and the tile
	 * countdown is built. The close button stays disabled until resetRound.
	 */
	public final void startRound() {
		stopped = false;
		ready = false;
		attempts = 0;
		startTime = System.currentTimeMillis();
		roundTimer.start();
		buildResultView();
		actionButton.setEnabled(false);
	}

	@Override
	public final void onShow() {
		// Throttles to one post per 200 ms. With a post at 1000 ms, a call at 1150 is skipped and
		// one at 1250 posts. It only posts while a round runs (startTime > 0).
		if (lastClickTime < 0L
				|| System.currentTimeMillis() - lastClickTime > 200L) {
			if (startTime > 0) {
				lastClickTime = System.currentTimeMillis();
				Message msg = GameView.messageHandler.obtainMessage(
						ID_COUNTDOWN_DIALOG, 0, 0, this);
				GameView.messageHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public final void onHide() {
		actionButton = null;
	}

	@Override
	public final void update() {
		onShow();
	}

	public final void updateCountdown() {
		// Clamped at zero. For example, after 2500 ms, remaining is 3499 and the counter shows 3.
		long remaining = COUNTDOWN_MILLIS
				- (System.currentTimeMillis() - startTime);
		if (remaining < 0) {
			remaining = 0;
		}
		int secsRemaining = (int) (remaining / 1000);
		if (timerText != null) {
			timerText.setText(String.valueOf(secsRemaining));
		}
		// Pays out once, on the first call after time runs out, because resetRound then sets
		// stopped.
		if (remaining == 0 && !stopped && GameState.currentPlayer != null) {
			int level = Catalog.count(GameState.currentPlayer.id,
					Integer.MAX_VALUE, 12);
			int minPrice = GameState.roundPrice(level + 1);

			// The price is checked again at payout; a short player gets the dialog and is sent
			// back to the start view with no charge.
			if (GameState.currentPlayer.gems < minPrice) {
				GameView.showDialogView(new SelectIndexDialog(GameView.context, type));
				resetRound();
				showStartView();
			} else {
				Catalog.update(GameState.currentPlayer.id,
						Integer.MAX_VALUE, 12);
				GameState.currentPlayer.addResource((byte) 15, -1 * minPrice);

				// For level 2: base = 3 × 5000 + 30000 = 45000, plus a random value in [0, mod);
				// bonusRange must be non-zero for the modulo.
				int base = (level + 1) * 5000 + 30000;
				int mod = GameState.bonusRange(level + 1);
				Random random = new Random();
				// The seed is sent to the server along with the cut flag.
				long seed = System.currentTimeMillis() % 2147483647L;
				random.setSeed(seed);
				int value = Math.abs(random.nextInt() % mod);

				int bonus = value + base;

				if (attempts < 5) {
					// The cut uses integer math; for example, 46000 becomes 36800.
					bonus = bonus * 80 / 100;
				}

				lastBonus = bonus;

				// Multipliers are applied to the cut bonus and truncated to int.
				int totalEarned = (int) (bonus
						* GameState.levelMultiplier(GameState.currentPlayer.upgradeLevel) * GameState.rebirthMultiplier);
				int percent = Math.abs(random.nextInt() % 100);
				// percent is 0 to 99, so values 0 to 10 (11 of 100) double the prize and set
				// multiplier to 2.
				if (percent <= 10) {
					totalEarned *= 2;
					multiplier = 2;
				}
				GameState.currentPlayer.addResource((byte) 17, totalEarned);
				lastPrize = totalEarned;
				Network.send(Strings.get(R.string.countdown_refresh_count) + " " + seed + " " + ((attempts < 5) ? "false" : "true"));

				// Builds the result view, since startTime is now -1.
				resetRound();
			}
		}
	}
}
