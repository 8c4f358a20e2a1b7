/*
 * Builds the charge screen: a buy panel on the left with one button, and on the right a grid of
 * eight amount cells in two rows of four. The four static arrays are parallel, so entry i of
 * chargeAmounts, buttonIcons, itemIcons and badgeIcons all describe the same cell. Each cell gets
 * an AmountClickListener holding its index, and formatAmount is shared with that listener to build
 * the text for a chosen amount. The layout reads GameState.player while it is built, so a player
 * has to exist before the panel is constructed.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageLoader;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;

public final class ChargePanelView extends BasePanel {

	/**
	 * Cell 0's -1 is handled apart from the rest: formatAmount returns a fixed string for it, and
	 * AmountClickListener refuses it after the first charge.
	 */
	public static final int[] chargeAmounts = new int[] { -1, 10, 30, 50, 100,
			200, 500, 1000 };
	public static final int[] buttonIcons = new int[] { 2130838641,
			2130838636, 2130838641, 2130838642,
			2130838637, 2130838639, 2130838643,
			2130838638, };
	public static final int[] itemIcons = new int[] { 2130838756,
			2130839104, 2130839110, 2130839111,
			2130839106, 2130839108, 2130839112,
			2130839107 };
	public static final int[] badgeIcons = new int[] { 2130838671,
			2130837812, 2130837812, 2130837812, 2130837812,
			2130837812, 2130837812, 2130837812, };
	int[][] ranges = { { 0, 1000 } };
	int[] bgIcon = { 2130838931 };

	public ChargePanelView(Context context) {
		super(context, (short) 20036, true);
		buildPanel(context, bgIcon[0], bgIcon, ranges, 5,
				null, null, false);
		// buildLayout runs after buildPanel and fills only a view found by id 10000010; if none
		// exists by then, the panel is left without cells.
		buildLayout();
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	/**
	 * Uses a tiered multiplier truncated to int: times 10 under 100, 10.5 under 500, 11 under 1000
	 * and 11.5 from 1000 up. Examples: 50 gives 500, 200 gives 2100, 500 gives 5500, 1000 gives
	 * 11500. Any negative amount returns a fixed string instead.
	 */
	public static String formatAmount(int amount) {
		int discount = 0;
		if (amount < 0) {
			return Strings.get(2131102409);
		}
		if (amount < 100) {
			discount = amount * 10;
		} else if (amount < 500) {
			discount = (int) (amount * 10.5);
		} else if (amount < 1000) {
			discount = amount * 11;
		} else {
			discount = (int) (amount * 11.5);
		}
		return Strings.format(2131102411, String.valueOf(amount),
				String.valueOf(discount));
	}

	public final void buildLayout() {
		LinearLayout panel = (LinearLayout) findViewById(10000010);
		if (panel != null) {
			// Clearing first means a second call to buildLayout replaces the cells rather than
			// adding another set.
			panel.removeAllViews();

			// Base spacing of 5 scaled units; margins use half of it and the grid's left and top
			// padding use double.
			int padding = (int) (5 * ImageRenderer.scale);
			RelativeLayout baseLayout = new RelativeLayout(GameView.context);
			panel.addView(baseLayout, RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			// left buy panel
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(padding >> 1, 0, 0, 0);
			RelativeLayout buyLayout = new RelativeLayout(GameView.context);
			buyLayout.setId(800000);
			buyLayout.setPadding(padding, padding, padding, padding);
			buyLayout.setBackgroundDrawable(new BitmapDrawable(ImageLoader
					.loadBitmap(2130838988)));
			items.add(2130838988);
			baseLayout.addView(buyLayout, layoutParams);

			// right side grid of charge amounts
			LinearLayout layout = new LinearLayout(GameView.context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding((padding << 1), (padding << 1), padding, padding);
			layout.setBackgroundDrawable(new BitmapDrawable(ImageLoader
					.loadBitmap(2130838987)));
			items.add(2130838987);

			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(padding >> 1, 0, 0, 0);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 800000);
			baseLayout.addView(layout, layoutParams);

			// label of the buy panel
			ImageView labelView = new ImageView(GameView.context);
			labelView.setBackgroundResource(2130838758);
			buyLayout.addView(labelView, RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			RelativeLayout.LayoutParams chargeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			chargeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chargeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			chargeParams.setMargins(0, 0, 0,
					(int) (ImageRenderer.scale * 20.0f));

			MyImageButton chargeTipButton = new MyImageButton(
					GameView.context, 2130837692);
			buyLayout.addView(chargeTipButton, chargeParams);
			chargeTipButton.setOnClickListener(new ChargeButtonListener(this));

			LinearLayout linearLayout = null;
			// The three icon arrays must be equal in length, or the method stops before adding any
			// cell, leaving the buy panel and an empty grid. chargeAmounts is indexed by the same
			// i, so it must be at least as long.
			if (ChargePanelView.buttonIcons.length != ChargePanelView.itemIcons.length
					|| ChargePanelView.buttonIcons.length != ChargePanelView.badgeIcons.length) {
				return;
			}

			int i = 0;
			for (; i < ChargePanelView.buttonIcons.length; i++) {
				if (i % 4 == 0) { // four amounts per row
					linearLayout = new LinearLayout(GameView.context);
					// Rows have zero height and weight 15, so with eight cells the grid splits
					// into row, spacer and row in the ratio 15:1:15.
					layout.addView(linearLayout, new LinearLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, 0, 15.0f));

					// thin spacer row below the first row
					if (i / 4 == 0) {
						LinearLayout tempLayout = new LinearLayout(GameView.context);
						layout.addView(tempLayout, new LinearLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
					}
				}
				RelativeLayout amountLayout = new RelativeLayout(
						GameView.context);
				amountLayout.setBackgroundDrawable(new BitmapDrawable(
						ImageLoader.loadBitmap(2130838760)));
				items.add(2130838760);
				if (i == 0) {
					amountLayout.setId(800001);
				}
				linearLayout.addView(amountLayout,
						new LinearLayout.LayoutParams(0,
								RelativeLayout.LayoutParams.MATCH_PARENT, 1.0f));
				RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Ids 800050+i here and 800060+i further down give each cell's item icon and
				// button icon distinct ids, so other images in the cell can be placed BELOW or
				// ABOVE them.
				int buyType = 800050 + i;
				ImageView buyType0 = new ImageView(GameView.context);
				buyType0.setId(buyType);
				buyType0.setBackgroundResource(itemIcons[i]);
				amountLayout.addView(buyType0, layoutParam1);
				// Only cell 0 gets an animated overlay centred on it; its AnimationDrawable is
				// started by AnimationStarter when the view is about to draw, not here.
				if (i == 0) {
					layoutParam1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParam1.addRule(RelativeLayout.CENTER_IN_PARENT);
					ImageView buyAni = new ImageView(GameView.context);
					AnimationDrawable animationDrawable = (AnimationDrawable) buyAni
							.getResources().getDrawable(2130968585);
					buyAni.setImageDrawable(animationDrawable);
					buyAni.getViewTreeObserver().addOnPreDrawListener(
							new AnimationStarter(this, animationDrawable));
					amountLayout.addView(buyAni, layoutParam1);
				}

				layoutParam1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParam1.addRule(RelativeLayout.CENTER_IN_PARENT);
				ImageView textBg = new ImageView(GameView.context);
				textBg.setBackgroundResource(badgeIcons[i]);
				amountLayout.addView(textBg, layoutParam1);

				// larger amounts are marked while they are not available
				if (!GameState.player.isLargeChargeUnlocked() && i >= 4) {
					// With the current table, i >= 4 covers amounts 100, 200, 500 and 1000; the
					// marker sits at the left edge under item icon 800050+i.
					layoutParam1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					layoutParam1.addRule(RelativeLayout.BELOW, buyType);
					ImageView closeView = new ImageView(GameView.context);
					closeView.setBackgroundResource(2130838853);
					amountLayout.addView(closeView, layoutParam1);
				}

				// Amounts of 100 and up get a corner image at the right edge. 500 and 1000 each
				// have their own image, while 200 matches none of the explicit tests and falls to
				// the last branch, the same image as 100.
				if (ChargePanelView.chargeAmounts[i] >= 100) {
					layoutParam1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					buyType0 = new ImageView(GameView.context);
					buyType0
							.setBackgroundResource(ChargePanelView.chargeAmounts[i] == 100 ? 2130837515
									: (ChargePanelView.chargeAmounts[i] == 500 ? 2130837513
											: (ChargePanelView.chargeAmounts[i] == 1000 ? 2130837514
													: 2130837515)));
					amountLayout.addView(buyType0, layoutParam1);
				}

				layoutParam1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParam1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				layoutParam1.setMargins(0, 0, 0,
						(int) (ImageRenderer.scale * 20.0f));
				buyType0 = new ImageView(GameView.context);
				buyType = 800060 + i;
				buyType0.setId(buyType);
				buyType0.setBackgroundResource(ChargePanelView.buttonIcons[i]);
				amountLayout.addView(buyType0, layoutParam1);

				// bonus tip for amounts not yet charged
				if ((!GameState.player.hasChargedAmount(chargeAmounts[i]) && chargeAmounts[i] == 30)
						|| (!GameState.player.hasChargedAmount(chargeAmounts[i])
								&& chargeAmounts[i] == 100)
						|| (!GameState.player.hasChargedAmount(chargeAmounts[i])
								&& chargeAmounts[i] == 200)
						|| (!GameState.player.hasChargedAmount(chargeAmounts[i])
								&& chargeAmounts[i] == 1000)) {

					// Only 30, 100, 200 and 1000 reach this branch, and the value put into format
					// 2131102413 is looked up per amount: 600, 2100, 4200 or 23000, so the 0
					// fallback is not used. The tip is centred above the cell's button icon
					// 800060+i.
					layoutParam1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParam1.addRule(RelativeLayout.CENTER_HORIZONTAL);
					layoutParam1.addRule(RelativeLayout.ABOVE, buyType);
					ScaledTextView first_charge = new ScaledTextView(
							GameView.context,
							Strings.format(
									2131102413,
									String.valueOf((chargeAmounts[i] == 30 ? 600
											: (chargeAmounts[i] == 100 ? 2100
													: (chargeAmounts[i] == 200 ? 4200
															: (chargeAmounts[i] == 1000 ? 23000
																	: 0))))))
									.replace("[", "<").replace("]", ">"));

					// padding is reused with a 20-unit base; nothing later in the method reads the
					// earlier 5-unit value, so the following cells are not affected.
					padding = (int) (20 * ImageRenderer.scale);
					first_charge.setPadding(padding >> 1, padding << 1,
							padding >> 1, padding >> 1);
					first_charge
							.setBackgroundResource(2130838759);
					first_charge.setGravity(Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL);
					amountLayout.addView(first_charge, layoutParam1);
				}

				// The listener keeps i, so AmountClickListener reads chargeAmounts at the same
				// position this cell was built from.
				amountLayout.setOnClickListener(new AmountClickListener(this, i));
			}

		}
	}

}
