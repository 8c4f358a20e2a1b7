/*
 * Builds a fixed army screen with two bands: a top band holding a level progress bar, a level
 * badge and four upgrade buttons with status labels, and a bottom grid of item cells showing owned
 * versus required counts and a price. The constructor sets up the panel through buildPanel and
 * then calls buildLayout, which fills the container with id 10000010. The player's level and the
 * Catalog counts are read only while buildLayout runs. Because refresh and release are empty,
 * showing or hiding the panel does not redraw these values.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

public final class ArmyPanel extends BasePanel {
	/**
	 * Thirteen item ids shown in the bottom grid, three per row, in array order; 13 items give
	 * four full rows plus a last row with one item and two filler cells. A cell's click listener
	 * receives the array index, so reordering this array changes what each cell's index refers to.
	 */
	public static final int[] itemIds = new int[] { 100, 101, 102, 103, 104,
			105, 106, 107, 108, 109, 110, 111, 112 };
	/**
	 * Frame and background resources handed to buildPanel in the constructor; backgroundIcon[0] is
	 * also passed on its own as the main background.
	 */
	int[][] frameIcon = new int[][] { { 2130838987, 1000 } };
	int[] backgroundIcon = new int[] { 2130838899 };

	public ArmyPanel(Context context) {
		super(context, (short) 20042, true);
		this.buildPanel(context, this.backgroundIcon[0], this.backgroundIcon,
				this.frameIcon, 3, null, null, false);
		// Runs after buildPanel; if no view with id 10000010 is found under this panel,
		// buildLayout adds nothing.
		this.buildLayout();
	}

	public final void buildLayout() {
		LinearLayout e = (LinearLayout) this.findViewById(10000010);
		if (e != null) {
			e.setOrientation(LinearLayout.VERTICAL);
			// Clearing the container first means a second call to buildLayout replaces the content
			// instead of appending a second copy.
			e.removeAllViews();
			RelativeLayout r1 = new RelativeLayout(GameView.context);
			LinearLayout r2 = new LinearLayout(GameView.context);
			// Zero height with weights 35 and 65 splits the container's height so the top band
			// gets 35% and the item grid gets 65%.
			android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 35.0F);
			e.addView(r1, p);
			p = new android.widget.LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 65.0F);
			e.addView(r2, p);
			int level = GameState.getLevel(GameState.player);
			// Eighty percent of the screen width sets the progress bar's width, and a quarter of
			// it is the spacing step between upgrade buttons; on an 800 px screen that is 640 px
			// with a 160 px step.
			int tmp = ImageRenderer.screenWidth * 80 / 100;
			// Integer percentage of level over 120, e.g. level 60 gives 50 and level 1 gives 0;
			// levels above 120 give more than 100.
			int tmp2 = level * 100 / 120;
			ProgressImageView pr = new ProgressImageView(GameView.context,
					2130837508, tmp2);
			pr.setBackgroundResource(2130837509);
			RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
					tmp, LayoutParams.WRAP_CONTENT);
			p1.addRule(RelativeLayout.CENTER_IN_PARENT);
			r1.addView(pr, p1);
			ScaledTextView levelText = new ScaledTextView(GameView.context,
					String.valueOf(level), 40);
			levelText.setGravity(Gravity.CENTER);
			// Top padding of 36 units scaled by ImageRenderer.scale pushes the level number down
			// inside its background image.
			levelText.setPadding(0, (int) (36.0F * ImageRenderer.scale), 0, 0);
			levelText.setBackgroundResource(2130837511);
			levelText.setTextColor(-16777216);
			p1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			p1.addRule(RelativeLayout.CENTER_VERTICAL);
			// Left margin of 20/800 of the screen width, i.e. 20 px on an 800 px screen.
			p1.setMargins(ImageRenderer.screenWidth * 20 / 800, 0, 0, 0);
			r1.addView(levelText, p1);

			String text;
			// upgrade buttons are laid out right to left
			for (int slot = 3; slot >= 0; --slot) {
				MyImageButton button = new MyImageButton(GameView.context,
						2130837510, 0, 0, 0);
				// The id 800000 + slot lets each status label anchor BELOW its own button further
				// down.
				button.setId(800000 + slot);
				p1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				p1.addRule(RelativeLayout.CENTER_VERTICAL);
				p1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// Right margin is a base of 20/400 of screen width plus one spacing step for each
				// slot to its right; on an 800 px screen slot 3 sits 40 px from the edge and slot
				// 0 sits 40 + 3 × 160 = 520 px from it.
				p1.setMargins(0, 0, ImageRenderer.screenWidth * 20
						/ 400 + (3 - slot) * (tmp / 4), 0);
				r1.addView(button, p1);
				// tmp2 now holds the upgrade id for this slot (120 to 123) instead of the progress
				// value.
				tmp2 = getTitleResId(slot);
				button.setOnClickListener(new UpgradeClickListener4(this,
						level, tmp2));
				RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				labelParams.addRule(RelativeLayout.BELOW, 800000 + slot);
				// A nonzero Catalog count for the upgrade id picks the colored "owned" style text.
				// Otherwise the label shows the required level, drawn in the bad color while the
				// player's level is below it.
				if (Catalog.count(GameState.player.id, Integer.MAX_VALUE,
						tmp2) > 0) {
					text = Strings.colored(2131099907, TextUtil.COLOR_GOOD);
					// The owned label uses an 80-unit scaled base offset, and the other label
					// below uses 30. Both add the same per-slot step, so each label stays in its
					// button's column.
					labelParams.setMargins(0, 0, (int) (80.0F * ImageRenderer.scale)
							+ (3 - slot) * (tmp / 4), 0);
				} else {
					text = Strings.format(2131099906,
							TextUtil.colorize(String.valueOf(GameState.getRequiredLevel(tmp2)),
									level < GameState.getRequiredLevel(tmp2) ? TextUtil.COLOR_BAD : TextUtil.COLOR_GOOD));
					labelParams.setMargins(0, 0, (int) (30.0F * ImageRenderer.scale)
							+ (3 - slot) * (tmp / 4), 0);
				}
				r1.addView(new ScaledTextView(GameView.context, text),
						labelParams);
			}

			// tmp is reused as a 10-unit scaled padding for the grid.
			tmp = (int) (10.0F * ImageRenderer.scale);
			LinearLayout row = null;
			r2.setOrientation(LinearLayout.VERTICAL);
			r2.setPadding(tmp, 0, 0, tmp);

			for (int i = 0; i < itemIds.length; ++i) {
				// A new row starts at indices 0, 3, 6, 9 and 12, so `row` is never null when a
				// cell is added.
				if (i % 3 == 0) {
					row = new LinearLayout(GameView.context);
					row.setPadding(tmp, tmp >> 1, tmp, tmp >> 1);
					r2.addView(row, new android.widget.LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT, 0, 1.0F));
				}

				r1 = new RelativeLayout(GameView.context);
				r1.setBackgroundResource(2130837512);
				r1.setGravity(Gravity.CENTER_VERTICAL);
				// Weights 30 for the cell and 1 for the spacer after it make three cells take
				// about 97% of a row's width.
				row.addView(r1, new android.widget.LinearLayout.LayoutParams(
						0, LayoutParams.FILL_PARENT, 30.0F));
				row.addView(new ImageView(GameView.context),
						new android.widget.LinearLayout.LayoutParams(0,
								LayoutParams.FILL_PARENT, 1.0F));
				// Owned count against required count, colored bad when short; e.g. 2 owned of 5
				// required shows "2" in the bad color followed by "/5".
				int count2 = Catalog.count(GameState.player.id, 2147483647, itemIds[i]);
				int cnt = GameState.getRequiredCount(itemIds[i]);
				int color = count2 < cnt ? TextUtil.COLOR_BAD : TextUtil.COLOR_GOOD;
				text = TextUtil.colorize(String.valueOf(count2), color) + "/" + cnt;
				text = Strings.colored(GameState.getItemNameId(itemIds[i]), 16435280)
						+ "&nbsp;&nbsp;" + text;
				ScaledTextView nameText = new ScaledTextView(GameView.context,
						text);
				RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				p2.setMargins(tmp, 0, 0, 0);
				r1.addView(nameText, p2);
				ScaledTextView priceText = new ScaledTextView(GameView.context,
						Strings.format(2131099908,
								String.valueOf(GameState.getItemPrice(itemIds[i]))));
				p2 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				p2.setMargins(0, 0, tmp, 0);
				r1.addView(priceText, p2);
				// The listener gets the grid index i, not itemIds[i].
				r1.setOnClickListener(new ActionButtonClickListener(this, i));
			}

			// fill the last row with empty cells
			int rest = itemIds.length % 3;
			RelativeLayout filler;
			ImageView spacer;
			// With 13 items rest is 1, so two filler cells with the same weights are added. This
			// keeps the last item the same width as the cells in full rows.
			if (rest > 0) {
				for (int i = 0; i < 3 - rest; ++i) {
					filler = new RelativeLayout(GameView.context);
					filler.setBackgroundResource(2130837512);
					row.addView(filler, new android.widget.LinearLayout.LayoutParams(
							0, LayoutParams.FILL_PARENT, 30.0F));
					spacer = new ImageView(GameView.context);
					row.addView(spacer,
							new android.widget.LinearLayout.LayoutParams(0,
									LayoutParams.FILL_PARENT, 1.0F));
				}
			}
		}

	}

	@Override
	public final void refresh() {
	}

	@Override
	public final void release() {
	}

	@Override
	public final void onShow() {
		refresh();
	}

	@Override
	public final void onHide() {
		release();
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	/**
	 * Maps slots 0, 1 and 2 to 120, 121 and 122; any other value, including negatives, maps to
	 * 123.
	 */
	public static int getTitleResId(int i) {
		return i == 0 ? 120 : (i == 1 ? 121 : (i == 2 ? 122 : 123));
	}
}
