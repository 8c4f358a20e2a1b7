/*
 * Three-tab rank panel whose build methods each fill a container looked up by id. buildRankList
 * lists the ranks the player holds, buildIntroPanel shows intro text, gold and a submit button,
 * and buildUpgradePanel shows the next rank with its requirements. buildUpgradePanel keeps
 * selectedIndex and ready across calls. While the next rank's data is missing it shows a loading
 * view and queues one request, and it draws the full view when it is called again.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import ralronia.core.Catalog;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.RankEntry;

public final class RankPanel extends BasePanel {

	/**
	 * Index into Catalog.ranks of the rank shown for upgrade. It is -1 until buildUpgradePanel
	 * first runs, so that first call always sees a changed index and clears ready.
	 */
	public int selectedIndex = -1;
	/**
	 * A single icon id, passed to setupPanel both as the panel icon and as the icon list.
	 */
	int[] iconIds = { 2130838922 };
	/**
	 * Set once rank data for selectedIndex exists or has been requested. It is set back to false
	 * when selectedIndex changes.
	 */
	public boolean ready = false;

	public RankPanel(Context context) {
		super(context, (short) 20020, true);
		int[][] tabbarInfo = new int[][] {
				new int[] { 2130838988, 350 },
				new int[] { 2130838986, 350 },
				new int[] { 2130838988, 300 } };
		setupPanel(context, iconIds[0], iconIds, tabbarInfo, 5, null, null);
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	public final void buildRankList() {

		// Nothing is built without a player, nor when the layout lacks the list container.
		if (ralronia.core.GameState.player == null)
			return;
		LinearLayout ln;
		ln = (LinearLayout) findViewById(10000010);
		if (ln == null)
			return;
		ln.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (20 * ralronia.core.ImageRenderer.scale);
		ln.setPadding(padding, padding, padding, padding);
		ln.removeAllViews();
		// With no ranked entries, the tab shows a block of help text joined with HTML line breaks
		// instead of a list.
		if (ralronia.core.GameState.player.rankedCount() <= 0) {
			String text = Strings.text(2131099825) + "<BR>"
					+ Strings.text(2131099826) + "<BR>"
					+ Strings.text(2131099827)
					+ "<BR>" + Strings.text(2131099828)
					+ "<BR>" + Strings.text(2131099829)
					+ "<BR>" + Strings.text(2131099830)
					+ "<BR><BR>" + Strings.text(2131099837)
					+ "<BR><BR>" + Strings.text(2131099838);
			ScaledTextView text_tips = new ScaledTextView(ralronia.core.GameView.context,
					text, 30);
			ln.addView(text_tips);
		} else {
			LinearLayout sln = new LinearLayout(ralronia.core.GameView.context);
			sln.setOrientation(LinearLayout.VERTICAL);
			ScrollView svScrollView = new ScrollView(ralronia.core.GameView.context);
			svScrollView.setSmoothScrollingEnabled(true);
			svScrollView.setVerticalScrollBarEnabled(false);
			svScrollView.setHorizontalScrollBarEnabled(false);
			svScrollView.addView(sln);
			ln.addView(svScrollView, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);

			byte[] levels = ralronia.core.GameState.player.rankLevels;
			// Walks rankLevels from the last index down, so higher indexes appear first. Entries
			// with level 0 or less, or with no Catalog.ranks slot, are skipped and get no
			// separator.
			for (int i = levels.length - 1; i >= 0; i--) {
				if (levels[i] <= 0)
					continue;
				if (i >= Catalog.ranks.size())
					continue;
				RankEntry rankEntry = (RankEntry) Catalog.ranks
						.get(i);
				byte level = levels[i];
				// A null catalog entry still takes a row: an empty layout, followed by the
				// separator.
				if (rankEntry == null) {
					sln.addView(new LinearLayout(ralronia.core.GameView.context));
				} else {
					LinearLayout sl = new LinearLayout(ralronia.core.GameView.context);
					int pad = (int) (10 * ralronia.core.ImageRenderer.scale);
					sl.setPadding(pad, pad, 0, pad);

					ImageView iv = new ImageView(ralronia.core.GameView.context);
					iv.setBackgroundResource(TextUtil.smallIconRes(
							rankEntry.iconId));
					RelativeLayout rl = new RelativeLayout(ralronia.core.GameView.context);
					rl.addView(iv);
					iv = new ImageView(ralronia.core.GameView.context);
					iv.setBackgroundResource(2130838537);
					rl.addView(iv);
					sl.addView(rl, LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					LinearLayout tsl = new LinearLayout(ralronia.core.GameView.context);
					ScaledTextView name = new ScaledTextView(ralronia.core.GameView.context);

					// Rank numbers are shown 1-based, so index 0 reads as rank 1.
					name.setText(Html.fromHtml(Strings.format(
							2131099836,
							String.valueOf(i + 1))
							+ "&nbsp;"
							+ TextUtil.highlight(rankEntry.name)));
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);

					tsl.setPadding((int) (10 * ralronia.core.ImageRenderer.scale), 0, 0, 0);
					tsl.setOrientation(LinearLayout.VERTICAL);
					tsl.addView(name);
					ScaledTextView bonus = new ScaledTextView(ralronia.core.GameView.context,
							rankEntry.power * (100 + 50 * level)
									/ 100
									+ Strings.coloredText(2131100606,
											9231580));
					tsl.addView(bonus);
					// Passes level minus one, so a level-1 rank passes 0.
					LinearLayout statusBar = createStarRow(level - 1,
							false);
					tsl.addView(statusBar);
					sl.addView(tsl);
					sl.setBackgroundResource(2130839004);
					sln.addView(sl);
				}
				// separator
				sln.addView(new ImageView(ralronia.core.GameView.context), LayoutParams.WRAP_CONTENT,
						(int) (4 * ralronia.core.ImageRenderer.scale));
			}
		}
	}

	public final void buildIntroPanel() {
		LinearLayout ln;
		ln = (LinearLayout) findViewById(10000012);
		if (ln != null) {
			ln.setOrientation(LinearLayout.VERTICAL);
			ln.setGravity(Gravity.CENTER_HORIZONTAL);
			int padding = (int) (20 * ralronia.core.ImageRenderer.scale);
			ln.setPadding(padding, padding, padding, padding);

			String text_intro = Strings.text(2131099839) + "<BR>"
					+ Strings.text(2131099840) + "<BR>"
					+ Strings.text(2131099841) + "<BR><BR>";
			ScaledTextView text_tips = new ScaledTextView(ralronia.core.GameView.context,
					text_intro, 30);
			ln.addView(text_tips);

			ImageView iv = new ImageView(ralronia.core.GameView.context);
			iv.setBackgroundResource(2130838695);
			// Id 800000 marks the submit button; its clicks go to RankSubmitListener, which checks
			// the player's level.
			iv.setId(800000);
			LinearLayout sl = new LinearLayout(ralronia.core.GameView.context);
			sl.setGravity(Gravity.CENTER);
			sl.addView(iv);
			ln.addView(sl, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			iv.setOnClickListener(new RankSubmitListener(this));

			// Text: Gold
			String text_gold = Strings.format(2131099800,
					TextUtil.highlight(String.valueOf(ralronia.core.GameState.player.gold)));
			ScaledTextView text_gold_tips = new ScaledTextView(ralronia.core.GameView.context,
					text_gold, 30);
			text_gold_tips.setGravity(Gravity.CENTER_HORIZONTAL);
			ln.addView(text_gold_tips);
		}
	}

	public final void buildUpgradePanel() {
		int padding = (int) (20 * ralronia.core.ImageRenderer.scale);
		LinearLayout ln = (LinearLayout) findViewById(10000011);
		if (ln == null)
			return;
		ln.setOrientation(LinearLayout.VERTICAL);
		ln.setPadding(padding, padding, padding, padding);
		ln.removeAllViews();
		// The target is the rank after the current one: no rank (rankIndex below 0) targets index
		// 0, and rankIndex 2 targets index 3.
		int rank = ralronia.core.GameState.player.rankIndex();
		int previousIndex = selectedIndex;
		if (rank < 0) {
			selectedIndex = 0;
		} else {
			selectedIndex = rank + 1;
		}
		// ready is cleared only when the target index moves, so a request already sent for the
		// same index is not repeated.
		if (selectedIndex != previousIndex)
			ready = false;
		// Data already in Catalog.ranks marks the target ready, whatever earlier requests were
		// made; an index at or past the list size leaves ready as it was.
		if (Catalog.ranks.size() > selectedIndex) {
			if (Catalog.ranks.get(selectedIndex) != null)
				ready = true;
		}
		// When not ready, ready is set first so a call made before the data arrives does not queue
		// a second request. The method then shows a loading view, queues the rank request and
		// stops; the full view needs another call.
		if (ready == false) {
			ready = true;
			ralronia.core.GameView.showLoading(ln, ralronia.core.GameView.context);
			ralronia.core.GameView.addQueuedText(ralronia.core.GameState.rankRequest(selectedIndex));
			return;
		}
		final LinearLayout top = new LinearLayout(ralronia.core.GameView.context);
		final LinearLayout bottom = new LinearLayout(ralronia.core.GameView.context);
		// Zero heights with weights 65 and 35 split the container's height between top and bottom
		// in that ratio.
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 65f);
		ln.addView(top, lps);
		lps = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0,
				35f);
		ln.addView(bottom, lps);
		final RankEntry rankEntry = Catalog
				.rankAt(selectedIndex);
		// When Catalog.rankAt gives null, the two empty halves stay as they are.
		if (rankEntry == null)
			return;

		/* 上：等级、名称、属性 */
		top.setOrientation(LinearLayout.VERTICAL);
		top.setGravity(Gravity.CENTER);
		// 第几级：大将军
		String text = Strings.format(2131099836,
				String.valueOf(selectedIndex + 1))
				+ "&nbsp;&nbsp;" + TextUtil.highlight(rankEntry.name);

		ScaledTextView tn = new ScaledTextView(ralronia.core.GameView.context, text, 30);
		LinearLayout line = new LinearLayout(ralronia.core.GameView.context);
		line.setPadding(0, 0, 0, padding);
		line.setGravity(Gravity.CENTER);
		line.addView(tn);
		top.addView(line, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		ImageView iv = new ImageView(ralronia.core.GameView.context);
		iv.setBackgroundResource(TextUtil.largeIconRes(rankEntry.iconId));
		line = new LinearLayout(ralronia.core.GameView.context);
		line.setGravity(Gravity.CENTER);
		line.setPadding(0, 0, 0, padding);
		line.addView(iv);
		top.addView(line, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 战力加成度
		tn = new ScaledTextView(
				ralronia.core.GameView.context,
				TextUtil.decorate(Strings.format(
						2131099833,
						String.valueOf((rankEntry.power * 150) / 100),
						String.valueOf((rankEntry.power * 350) / 100))),
				30);
		// The range in the text above is the rank list's bonus formula at level 1 (150) and level
		// 5 (350): power 200 gives 300 to 700.
		line = new LinearLayout(ralronia.core.GameView.context);
		line.setPadding(0, 0, 0, padding);
		line.setGravity(Gravity.CENTER);
		line.addView(tn);
		top.addView(line, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		/* 下：升级按钮，购买升级道具 */
		int itemsHeld = Catalog.count(ralronia.core.GameState.player.id, Integer.MAX_VALUE, 5);
		// Both counts are copied into the click listeners, so they reflect this build until the
		// panel is rebuilt.
		int itemsNeeded = Catalog.getValue(5, ralronia.core.GameState.player.grade);
		
		bottom.setGravity(Gravity.CENTER_HORIZONTAL);
		bottom.setOrientation(LinearLayout.VERTICAL);

		iv = new ImageView(ralronia.core.GameView.context);
		iv.setBackgroundResource(2130838255);
		line = new LinearLayout(ralronia.core.GameView.context);
		line.setGravity(Gravity.CENTER);
		line.addView(iv);
		line.setPadding(0, 0, 0, (padding >> 1));
		bottom.addView(line, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		iv.setOnClickListener(new UpgradeClickListener2(this,
				itemsNeeded, itemsHeld, rankEntry));

		// Shows the shortfall against the total, coloured bad when too few are held: needed 10 and
		// held 7 shows 3 of 10.
		String itemNumberText = Strings.format(
				2131099834,
				TextUtil.colored(
						String.valueOf(itemsNeeded
								- itemsHeld),
						(itemsHeld < itemsNeeded ? TextUtil.COLOR_BAD
								: TextUtil.COLOR_GOOD)),
				TextUtil.highlight(String.valueOf(itemsNeeded)));

		int starsHeld = Catalog.count(ralronia.core.GameState.depotId, Integer.MAX_VALUE, 21);
		int starsNeeded = Catalog.getValue(21, ralronia.core.GameState.player.grade);
		// Once enough group 5 items are held, the line switches to the group 21 shortfall, counted
		// under the depot id, which is what LevelUpClickListener checks.
		if (itemsHeld >= itemsNeeded) {
			itemNumberText = Strings.format(
					2131099846,
					TextUtil.colored(
							String.valueOf(starsNeeded
									- starsHeld),
							(starsHeld < starsNeeded ? TextUtil.COLOR_BAD
									: TextUtil.COLOR_GOOD)),
					TextUtil.highlight(String.valueOf(starsNeeded)));
		}

		tn = new ScaledTextView(ralronia.core.GameView.context, itemNumberText);
		tn.setPadding(0, 0, 0, (padding >> 2));
		line = new LinearLayout(ralronia.core.GameView.context);
		line.setGravity(Gravity.CENTER);
		line.addView(tn);
		bottom.addView(line, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		// This is the same test as held >= needed, so the stone line and the level-up handler
		// appear only when enough items are held. The 50-stone cost sets the colour here and is
		// checked again in LevelUpClickListener.
		if (itemsNeeded - itemsHeld <= 0) {
			tn = new ScaledTextView(ralronia.core.GameView.context, Strings.text(2131099843)
					+ "&nbsp;&nbsp;&nbsp;&nbsp;"
					+ TextUtil.colored(
							String.valueOf(ralronia.core.GameState.player.stones),
							(50 > ralronia.core.GameState.player.stones ? TextUtil.COLOR_BAD
									: TextUtil.COLOR_GOOD))
					+ "/"
					+ 50 + "&nbsp;"
					+ Strings.text(2131099843));
			tn.setGravity(Gravity.CENTER);
			tn.setBackgroundResource(2130837695);
			line = new LinearLayout(ralronia.core.GameView.context);
			line.setGravity(Gravity.CENTER);
			line.addView(tn);
			bottom.addView(line, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);

			// LevelUpClickListener calls buildUpgradePanel again after a successful level-up, so
			// this view refreshes itself.
			tn.setOnClickListener(new LevelUpClickListener(this,
					starsHeld, starsNeeded));
		}
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

}
