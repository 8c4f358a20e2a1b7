package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import com.zendarel.sanguo.uc.R;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.model.UnitCatalog;
import ralronia.model.UnitData;

/**
 * Team dungeon (message 20040): the dungeon entries of page GameState.currentPage; an entry opens
 * its team list (20035). 800002 goes back, 800003 and 800004 turn the page (PageNavClickListener).
 */
public final class GuidePanel extends BasePanel {

	static final int[][] COLUMNS = { { 2130838987, 1000 } };
	static final int[] CORNER = { R.drawable.expedition_icon };

	public long lastRequestTime = -1L;

	public GuidePanel(Context context) {
		super(context, (short) 20040, true);
		buildPanel(context, CORNER[0], CORNER, COLUMNS, 5, null, null, false);
		if (Catalog.getPage(GameState.currentPage) == null && Catalog.pages.size() > 0)
			GameState.currentPage = Catalog.minPage;
		refresh();
	}

	/**
	 * The panel the back button closes.
	 */
	public final BasePanel getTargetPanel() {
		return this;
	}

	/**
	 * Asks for the page list again.
	 */
	public final void reload() {
		lastRequestTime = System.currentTimeMillis();
		GameView.addQueuedText(GameState.buildRefreshRequest());
	}

	@Override
	public final void refresh() {
		LinearLayout root = (LinearLayout) findViewById(10000010);
		if (root == null)
			return;
		root.removeAllViews();
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (20F * ImageRenderer.scale);
		root.setPadding(pad, pad, pad, pad);
		PageNavClickListener nav = new PageNavClickListener(this);
		LinearLayout top = new LinearLayout(GameView.context);
		top.setGravity(Gravity.CENTER);
		MyImageButton prev = new MyImageButton(GameView.context, R.drawable.card_list_prev);
		prev.setId(800003);
		prev.setOnClickListener(nav);
		top.addView(prev, -2, -2);
		ScaledTextView title = new ScaledTextView(GameView.context,
				String.valueOf(GameState.currentPage), 36);
		title.setGravity(Gravity.CENTER);
		top.addView(title, new LinearLayout.LayoutParams(0, -2, 1f));
		MyImageButton next = new MyImageButton(GameView.context, R.drawable.card_list_next);
		next.setId(800004);
		next.setOnClickListener(nav);
		top.addView(next, -2, -2);
		MyImageButton back = new MyImageButton(GameView.context, R.drawable.back_button, 0, 0, 0);
		back.setId(800002);
		back.setOnClickListener(nav);
		top.addView(back, -2, -2);
		root.addView(top, -1, -2);
		UnitCatalog catalog = Catalog.unitCatalog(GameState.currentPage);
		ArrayList units = catalog == null ? null : catalog.units;
		if (units == null) {
			if (lastRequestTime < 0L)
				reload();
			return;
		}
		LinearLayout list = new LinearLayout(GameView.context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < units.size(); i++) {
			UnitData unit = (UnitData) units.get(i);
			if (unit == null)
				continue;
			LinearLayout row = new LinearLayout(GameView.context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad >> 1, pad, pad >> 1);
			row.setBackgroundResource(0x7f0205dc);
			row.addView(new ScaledTextView(GameView.context, unit.name, 30),
					new LinearLayout.LayoutParams(0, -2, 1f));
			row.addView(new ScaledTextView(GameView.context, "Lv&nbsp;" + unit.level, 28), -2, -2);
			row.setOnClickListener(new DungeonOpenListener(this, unit));
			list.addView(row, -1, -2);
			list.addView(new ImageView(GameView.context), -2, (int) (4F * ImageRenderer.scale));
		}
		ScrollView scroll = new ScrollView(GameView.context);
		scroll.setVerticalScrollBarEnabled(false);
		scroll.addView(list);
		root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
	}

	@Override
	public final BasePanel self() {
		return this;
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
