/*
 * Shows the dungeon entries of GameState.currentPage as a scrolling list under a page bar with a
 * back button, and each row opens that entry. The constructor builds the frame, moves currentPage
 * to Catalog.minPage when that page is unknown, then calls refresh. When the page's unit catalog
 * is missing, refresh shows only the bar and, on the first such call, queues a refresh request
 * through reload.
 */
package view;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.zendarel.sanguo.uc.R;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.model.UnitCatalog;
import ralronia.model.UnitData;

/**
 * Team dungeon (message 20040): the dungeon entries of page GameState.currentPage; an entry opens
 * its team list (20035). 800002 goes back, 800003 and 800004 turn the page (PageNavClickListener).
 */
public final class GuidePanel extends PlainPanel {

	static final int[][] COLUMNS = { { 2130838987, 1000 } };
	static final int[] CORNER = { R.drawable.expedition_icon };

	/**
	 * -1 means no request sent yet. refresh calls reload only while the value is negative, so this
	 * panel asks for the list by itself at most once.
	 */
	public long lastRequestTime = -1L;

	public GuidePanel(Context context) {
		super(context, (short) 20040, true);
		buildPanel(context, CORNER[0], CORNER, COLUMNS, 5, null, null, false);
		// The page is reset only when other pages exist. With an empty catalog the page stays as
		// it is and refresh asks for the list.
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
		PageNavClickListener nav = new PageNavClickListener(this);
		LinearLayout top = addPageBar(root, String.valueOf(GameState.currentPage), nav);
		MyImageButton back = new MyImageButton(GameView.context, R.drawable.back_button, 0, 0, 0);
		back.setId(800002);
		back.setOnClickListener(nav);
		top.addView(back, -2, -2);
		UnitCatalog catalog = Catalog.unitCatalog(GameState.currentPage);
		ArrayList units = catalog == null ? null : catalog.units;
		// The list is built only once units arrive. Until then the panel shows just the bar.
		if (units == null) {
			if (lastRequestTime < 0L)
				reload();
			return;
		}
		LinearLayout list = addScrollList(root);
		for (int i = 0; i < units.size(); i++) {
			UnitData unit = (UnitData) units.get(i);
			// Null entries in the unit list are skipped and get no row.
			if (unit == null)
				continue;
			LinearLayout row = addListRow(list, unit.name, new DungeonOpenListener(this, unit));
			row.addView(new ScaledTextView(GameView.context, "Lv&nbsp;" + unit.level, 28), -2, -2);
		}
	}
}
