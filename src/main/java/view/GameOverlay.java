/*
 * Builds a translucent overlay with a framed grid of feature buttons, rows of at most PER_ROW
 * cells, each cell an icon button and, when the feature needs a level, a level label below it.
 * CODES, ICONS and LEVELS are parallel arrays read by the same index, so an entry at one index in
 * all three describes one button. Every button and the background share ShopItemClickListener,
 * which gets the feature code.
 */
package view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.R;

import ralronia.core.GameView;
import ralronia.core.ImageRenderer;

/**
 * Quick-jump menu (message 20044): one button per feature with the level it needs. A tap beside
 * the buttons closes it (code 0 matches no feature).
 */
public final class GameOverlay extends PlainPanel {

	/**
	 * Feature codes of ShopItemClickListener, with their icons and needed levels.
	 */
	static final int[] CODES = { 100, 101, 1, 2, 3, 6, 5, 12, 11, 8, 103 };
	/**
	 * Must stay the same length and order as CODES; the loop runs to CODES.length, so a shorter
	 * array here or in LEVELS throws during construction.
	 */
	static final int[] ICONS = { R.drawable.fight_unit, R.drawable.expedition_icon,
			R.drawable.char_icon, R.drawable.blacksmith_unit, R.drawable.blacksmith_unit,
			R.drawable.arena_unit, R.drawable.arena_unit, R.drawable.city_icon,
			R.drawable.city_icon, R.drawable.city_icon, R.drawable.leveling_study_button };
	/**
	 * 0 means no level label; only the first entry has it.
	 */
	static final int[] LEVELS = { 0, 22, 5, 12, 22, 25, 35, 20, 30, 40, 33 };
	/**
	 * With eleven codes this gives a row of 6 and a row of 5.
	 */
	static final int PER_ROW = 6;

	public GameOverlay(Context context) {
		super(context, (short) 20044, false);
		// Black at alpha 0xAF, darker than the list popups.
		setBackgroundColor(0xAF000000);
		setOnClickListener(new ShopItemClickListener(this, 0));
		CornerFrameLayout box = new CornerFrameLayout(GameView.context, 2);
		RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(-2, -2);
		boxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(box, boxParams);
		LinearLayout grid = new LinearLayout(GameView.context);
		grid.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (20F * ImageRenderer.scale);
		grid.setPadding(pad, pad, pad, pad);
		box.addView(grid, new RelativeLayout.LayoutParams(-2, -2));
		LinearLayout row = null;
		for (int i = 0; i < CODES.length; i++) {
			// i = 0 always opens the first row, so row is never null when a cell is added.
			if (i % PER_ROW == 0) {
				row = new LinearLayout(GameView.context);
				grid.addView(row, -2, -2);
			}
			LinearLayout cell = new LinearLayout(GameView.context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			// Cells get half the grid padding on each side, so neighbouring cells are a full pad
			// apart.
			cell.setPadding(pad >> 1, pad >> 1, pad >> 1, pad >> 1);
			MyImageButton button = new MyImageButton(GameView.context, ICONS[i], 0, 0, 0);
			button.setOnClickListener(new ShopItemClickListener(this, CODES[i]));
			cell.addView(button, -2, -2);
			if (LEVELS[i] > 0)
				cell.addView(new ScaledTextView(GameView.context, "Lv&nbsp;" + LEVELS[i], 24), -2, -2);
			row.addView(cell, -2, -2);
		}
	}
}
