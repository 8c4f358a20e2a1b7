/*
 * Builds the VIP panel. buildPanel creates the frame, and the constructor then fills the view with
 * id 10000010 with one button per VIP level, from the player's level up to 10. refreshVipPanel
 * rebuilds the view with id 10000011 to show the player's VIP experience, a progress bar and
 * attribute values read from Catalog. Each value is compared with the level that lies offset steps
 * above the player's own. The constructor draws it with offset 0, and both parts are skipped when
 * GameState.player is null.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

public final class VipPanel extends BasePanel {
	/**
	 * A single header icon, passed to buildPanel both as the main icon and as the icon list.
	 */
	int[] iconIds;
	public VipPanel(Context context) {
		super(context, (short)20052, true);
		iconIds = new int[] { 2130838937 };
		int[][] subTitles = { { 2130838988, 260 }, { 2130838987, 740 } };
		buildPanel(context,
				iconIds[0],
				iconIds,
				subTitles,
				5, null, null, false);

		// If there is no player, or buildPanel made no view with id 10000010, no level buttons are
		// added.
		if (GameState.player != null) {
			LinearLayout wrapper = (LinearLayout)findViewById(10000010);
			if (wrapper != null) {
				wrapper.removeAllViews();
				wrapper.setOrientation(LinearLayout.VERTICAL);

				// Padding is 10 scaled units, so a scale of 1.5 gives 15 pixels.
				int padding = (int)(10.0F * ImageRenderer.scale);
				wrapper.setPadding(padding, padding, padding, padding);
				wrapper.setGravity(Gravity.CENTER_HORIZONTAL);

				LinearLayout content = new LinearLayout(GameView.context);
				content.setOrientation(LinearLayout.VERTICAL);

				ScrollView scroll = new ScrollView(GameView.context);
				scroll.setSmoothScrollingEnabled(true);
				scroll.setVerticalScrollBarEnabled(false);
				scroll.setHorizontalScrollBarEnabled(false);
				scroll.addView(content);

				wrapper.addView(scroll);

				// Buttons cover the levels from the player's level to 10, so a level-3 player gets
				// 8 buttons with index 0 to 7. A start above 10 gives none.
				byte startLevel = (byte)GameState.player.vipLevel;
				for (int level = startLevel; level <= 10; level++) {
					int index = level - startLevel;

					// The default is the level-0 image, and the switch replaces it for each level
					// from 0 to 10.
					int resId = 2130839069;
					switch (level) {
					case 0: resId = 2130839069; break;
					case 1: resId = 2130839070; break;
					case 2: resId = 2130839072; break;
					case 3: resId = 2130839073; break;
					case 4: resId = 2130839074; break;
					case 5: resId = 2130839075; break;
					case 6: resId = 2130839076; break;
					case 7: resId = 2130839077; break;
					case 8: resId = 2130839078; break;
					case 9: resId = 2130839079; break;
					case 10: resId = 2130839071; break;
					}

					MyImageButton iconBtn = new MyImageButton(GameView.context, resId);
					content.addView(iconBtn, -1, -2);

					// The listener receives the distance from the player's level, not the level
					// itself.
					iconBtn.setOnClickListener(new ItemClickListener6(this, index));
				}
			}
		}

		refreshVipPanel(0);
	}

	/**
	 * Rebuilds the view with id 10000011 for the level vipLevel + offset. The header, weighted 85,
	 * holds the title, progress bar and attribute columns. The footer, weighted 15, holds the help
	 * button. If the player or that view is missing, nothing changes.
	 */
	public final void refreshVipPanel(int offset) {
		if (GameState.player == null) {
			return;
		}

		LinearLayout root = (LinearLayout)findViewById(10000011);
		if (root == null) {
			return;
		}

		root.removeAllViews();
		root.setOrientation(LinearLayout.VERTICAL);

		int padding = (int)(20.0F * ImageRenderer.scale);
		root.setPadding(padding, padding, padding, padding);
		root.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout header = new LinearLayout(GameView.context);
		LinearLayout footer = new LinearLayout(GameView.context);

		// Zero height with weights 85 and 15 splits the root's height in that ratio.
		root.addView(header, new LinearLayout.LayoutParams(-1, 0, 85.0F));
		root.addView(footer, new LinearLayout.LayoutParams(-1, 0, 15.0F));

		int currentLevel = GameState.player.vipLevel + offset;

		header.setOrientation(LinearLayout.VERTICAL);
		// The title always shows the player's actual level, not the compared level.
		String titleText = Strings.getColored(2131102183, TextUtil.COLOR_GOOD) +
				"&nbsp;" + ((int)GameState.player.vipLevel);

		// Catalog attribute 1 at the compared level is the experience needed. When it is 0 or
		// less, the requirement text is left out and the bar is full.
		int requiredCharm = Catalog.getValue(1, currentLevel);
		if (requiredCharm > 0) {
			// The experience is coloured COLOR_GOOD once it meets the requirement, and COLOR_BAD
			// otherwise.
			int color = GameState.player.vipExp >= requiredCharm ? TextUtil.COLOR_GOOD : TextUtil.COLOR_BAD;
			titleText = titleText + "&nbsp;&nbsp;" +
					Strings.format(2131102184,
							TextUtil.colorize(String.valueOf(GameState.player.vipExp), color) +
							"/" + requiredCharm);
		}

		ScaledTextView title = new ScaledTextView(GameView.context, titleText, 30);
		header.addView(title);

		// Example: 450 of 600 gives 75. Experience above the requirement gives more than 100, for
		// instance 900 of 600 gives 150.
		int progress = requiredCharm > 0
				? GameState.player.vipExp * 100 / requiredCharm
				: 100;

		ProgressImageView barIcon = new ProgressImageView(GameView.context, 2130839080, progress);
		barIcon.setBackgroundResource(2130839081);

		LinearLayout barRow = new LinearLayout(GameView.context);
		header.addView(barRow);
		barRow.addView(barIcon);

		// The label shows the compared level when a requirement exists, and otherwise the player's
		// own level.
		int iconLevel = requiredCharm > 0 ? currentLevel : (int)GameState.player.vipLevel;
		ScaledTextView iconLabel = new ScaledTextView(GameView.context,
				"&nbsp;VIP" + iconLevel, 30);
		barRow.addView(iconLabel);

		LinearLayout attrRow = new LinearLayout(GameView.context);
		LinearLayout nameCol = new LinearLayout(GameView.context);
		nameCol.setOrientation(LinearLayout.VERTICAL);
		LinearLayout iconCol = new LinearLayout(GameView.context);
		iconCol.setGravity(Gravity.CENTER);
		ImageView vipIcon = new ImageView(GameView.context);
		vipIcon.setBackgroundResource(2130838373);
		iconCol.addView(vipIcon, -2, -2);
		LinearLayout valueCol = new LinearLayout(GameView.context);
		valueCol.setOrientation(LinearLayout.VERTICAL);

		// The columns split the row 55/20/25, with the middle one holding a centred VIP image.
		attrRow.addView(nameCol, new LinearLayout.LayoutParams(0, -2, 55.0F));
		attrRow.addView(iconCol, new LinearLayout.LayoutParams(0, -1, 20.0F));
		attrRow.addView(valueCol, new LinearLayout.LayoutParams(0, -2, 25.0F));

		ScrollView scroll = new ScrollView(GameView.context);
		scroll.setSmoothScrollingEnabled(true);
		scroll.setVerticalScrollBarEnabled(false);
		scroll.setHorizontalScrollBarEnabled(false);
		scroll.addView(attrRow);

		header.addView(scroll);

		// Rows appear in this order. An id with no case in the name switch below keeps the default
		// name 2131100199.
		int[] attrIds = { 2, 3, 4, 13, 18, 5, 6, 7, 8, 12, 15, 19, 20, 21, 16, 17 };

		// At level 10 or above the next-level column repeats the current values.
		boolean maxLevel = GameState.player.vipLevel >= 10;

		for (int i = 0; i < attrIds.length; i++) {
			// The current value always uses the player's actual level.
			int curVal = Catalog.getValue(attrIds[i], GameState.player.vipLevel);

			int nextVal = maxLevel ? curVal : Catalog.getValue(attrIds[i], currentLevel);

			// White by default, and COLOR_GOOD when the compared level raises the value.
			int nextColor = 16777215;
			if (nextVal > curVal) {
				nextColor = TextUtil.COLOR_GOOD;
			}

			// For attribute 6 only a decrease counts as better, so it alone gets COLOR_GOOD when
			// lower.
			if (attrIds[i] == 6) {
				nextColor = nextVal < curVal ? TextUtil.COLOR_GOOD : 16777215;
			}

			String curText = null;
			String nextText = null;

			// Attributes 16 and 17 act as flags: any positive value shows string 2131100059, and 0
			// or less shows 2131100060.
			if ((attrIds[i] == 16) || (attrIds[i] == 17)) {
				curText = Strings.get(curVal > 0 ? 2131100059 : 2131100060);
				nextText = Strings.get(nextVal > 0 ? 2131100059 : 2131100060);
			}

			curText = curText == null ? String.valueOf(curVal) : curText;

			nextText = nextText == null ? String.valueOf(nextVal) : nextText;

			int nameId = 2131100199;
			switch (attrIds[i]) {
			case 2: nameId = 2131100041; break;
			case 3: nameId = 2131100042; break;
			case 4: nameId = 2131100043; break;
			case 13: nameId = 2131100044; break;
			case 5: nameId = 2131100045; break;
			case 6: nameId = 2131100046; break;
			case 7: nameId = 2131100047; break;
			case 8: nameId = 2131100048; break;
			case 12: nameId = 2131100050; break;
			case 15: nameId = 2131100052; break;
			case 18: nameId = 2131100053; break;
			case 19: nameId = 2131100054; break;
			case 20: nameId = 2131100055; break;
			case 14: nameId = 2131100051; break;
			case 16: nameId = 2131100056; break;
			case 17: nameId = 2131100057; break;
			}

			// The left column holds the name and the current value, and the right column the
			// compared value.
			ScaledTextView nameText = new ScaledTextView(GameView.context,
					Strings.getColored(nameId, 16435280) + ":&nbsp;" + curText);
			nameText.setSingleLine(true);
			nameCol.addView(nameText);

			ScaledTextView valText = new ScaledTextView(GameView.context,
					TextUtil.colorize(nextText, nextColor));
			valueCol.addView(valText);
		}

		MyImageButton helpBtn = new MyImageButton(GameView.context, 2130838544);
		footer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// The right padding is twice the header padding, that is 40 scaled units.
		footer.setPadding(0, 0, padding << 1, 0);
		footer.addView(helpBtn);

		helpBtn.setOnClickListener(new VipHelpClickListener(this));
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}
}
