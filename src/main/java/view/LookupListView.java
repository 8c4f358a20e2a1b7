/*
 * Panel for looking up entries: the constructor builds a left column with an input box and a
 * lookup button beside a right container, and refreshList fills that container from
 * Catalog.entries. refreshList fetches first: while fewer than ten entries are held and loading is
 * false, it sets loading, shows a loading indicator and queues a lookup request for the missing
 * count; otherwise it draws the entries. LookupClickListener and ItemDeleteListener clear loading
 * and show loading before sending their own requests, so the next refreshList may fetch again.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageLoader;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.LookupEntry;

/**
 * 查询列表
 */
public final class LookupListView extends BasePanel {

	/**
	 * Background spec and drawable ids handed to buildPanel; the first drawable id is also passed
	 * on its own.
	 */
	int[][] backgroundIds = { { 0, 1000 } };
	int[] drawableIds = { 2130838916 };
	/**
	 * True once refreshList has queued a lookup; while true, refreshList draws what it has instead
	 * of requesting again, even with fewer than ten entries.
	 */
	boolean loading = false;

	public LookupListView(Context context) {
		super(context, (short) 20055, true);
		buildPanel(context, drawableIds[0], drawableIds, backgroundIds, 5,
				null, null, false);
		// When the container with id 10000010 is absent, the constructor stops and no input column
		// or list container is built.
		LinearLayout table = (LinearLayout) this
				.findViewById(10000010);
		if (table == null)
			return;
		// Padding scales with ImageRenderer.scale; e.g. a scale of 2 gives 10 px, halved to 5 for
		// the left margins and doubled to 10 for the list's top and left padding.
		int padding = (int) (5 * ImageRenderer.scale);
		RelativeLayout layout = new RelativeLayout(GameView.context);
		table.addView(layout, -1, -1);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -1);
		lp.setMargins(padding >> 1, 0, 0, 0);
		RelativeLayout layoutL = new RelativeLayout(GameView.context);
		// Id 800000 lets the list container be placed to the right of this column.
		layoutL.setId(800000);
		layoutL.setPadding(padding, padding, padding, padding);
		layoutL.setBackgroundDrawable(new BitmapDrawable(ImageLoader
				.loadBitmap(2130838988)));
		// Each loaded background's drawable id is recorded in the inherited items list.
		items.add(2130838988);
		layout.addView(layoutL, lp);

		LinearLayout rec = new LinearLayout(GameView.context);
		rec.setOrientation(LinearLayout.VERTICAL);
		rec.setPadding(padding << 1, padding << 1, padding, padding);
		rec
				.setBackgroundDrawable(new BitmapDrawable(ImageLoader
						.loadBitmap(2130838987)));
		items.add(2130838987);
		// refreshList finds this container by id 10000011, and both listeners get it directly to
		// show loading on it.
		rec.setId(10000011);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-1,
				-1);
		lp2.setMargins(padding >> 1, 0, 0, 0);
		lp2.addRule(RelativeLayout.RIGHT_OF, 800000);
		layout.addView(rec, lp2);

		ImageView iv = new ImageView(GameView.context);
		iv.setBackgroundResource(2130837875);
		layoutL.addView(iv, -2, -1);

		ScaledEditText box = new ScaledEditText(GameView.context);
		box.setSingleLine(true);
		// Limits input to 20 characters; LookupClickListener requires at least 10.
		box.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(-2,
				-2);
		lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp3.setMargins(0, 0, 0, (int) (ImageRenderer.scale * 4));
		// Id 800001 lets the input box sit above the button; the listener reads the box's text
		// only when clicked, so the box being added later does not matter.
		MyImageButton lb = new MyImageButton(GameView.context, 2130837871);
		lb.setId(800001);
		layoutL.addView(lb, lp3);
		lb.setOnClickListener(new LookupClickListener(this, box, rec));

		box.setGravity(Gravity.BOTTOM);
		box.setBackgroundResource(2130837878);
		box.setHint(Strings.getString(2131101732));
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(-2,
				-2);
		lp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp4.addRule(RelativeLayout.ABOVE, 800001);
		lp4.setMargins(0, 0, 0, (int) (ImageRenderer.scale * 4));
		layoutL.addView(box, lp4);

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

	/**
	 * 刷新序列列表,1列排列
	 */
	public final void refreshList() {
		// 内容区域1,装载UI
		LinearLayout table = (LinearLayout) this
				.findViewById(10000011);
		// Without the container, when the constructor stopped early, there is nothing to refresh.
		if (table == null)
			return;
		// Old rows, loading indicators and messages are removed before the new state is drawn.
		table.removeAllViews();
		table.setOrientation(LinearLayout.VERTICAL);
		// Entries missing to reach ten; e.g. 3 entries give 7, the count requested, while 10 or
		// more give zero or less and nothing is requested.
		int fakeSize = 10 - Catalog.entries.size();
		// Only the first refresh after loading is cleared sends a request; later ones draw what
		// the catalog holds, so a catalog still short of ten is shown instead of requested again.
		if (!loading && fakeSize > 0) {
			loading = true;
			GameView.showLoading(table, GameView.context);
			GameView.addQueuedText(GameState.lookupRequest(Catalog.getCurrent(),
					fakeSize));
		} else {
			GameView.removeLoading(table);
			int padding = (int) (20 * ImageRenderer.scale);
			table.setPadding(padding, padding >> 1, padding, padding >> 1);
			// An empty catalog shows a single centred message instead of a list.
			if (Catalog.entries.size() == 0) {
				table.setGravity(Gravity.CENTER);
				ScaledTextView text = new ScaledTextView(GameView.context, Strings.getString(2131101733));
				text.setGravity(Gravity.CENTER);
				table.addView(text);
			} else {
				// 滚面滚动窗格
				LinearLayout mlayout = new LinearLayout(GameView.context);
				mlayout.setGravity(Gravity.TOP);
				mlayout.setOrientation(LinearLayout.VERTICAL);
				ScrollView scrollPane = new ScrollView(GameView.context);
				scrollPane.setSmoothScrollingEnabled(true);
				scrollPane.setVerticalScrollBarEnabled(false);
				scrollPane.setHorizontalScrollBarEnabled(false);
				scrollPane.addView(mlayout);
				table.addView(scrollPane);
				// One row per entry: icon column, name and contents in the middle, optional button
				// on the right.
				for (int i = 0; i < Catalog.entries.size(); i++) {
					final LookupEntry history = (LookupEntry) Catalog.entries
							.get(i);
					// Null slots are skipped and leave neither a row nor a spacer.
					if (history == null)
						continue;
					// This id is what ItemDeleteListener passes to GameState.removeRequest.
					final int id = history.id;

					LinearLayout layout = new LinearLayout(GameView.context);
					layout.setBackgroundResource(2130838674);
					mlayout.addView(layout, -1, -2);
					LinearLayout lbox = new LinearLayout(GameView.context);
					lbox.setGravity(Gravity.CENTER_VERTICAL);
					lbox.setPadding(padding, 0, 0, 0);
					ImageView iv = new ImageView(GameView.context);
					iv.setBackgroundResource(2130838765);
					lbox.addView(iv);
					// Weights 20, 60 and 20 with zero widths split the row one fifth, three
					// fifths, one fifth.
					layout.addView(lbox, new LinearLayout.LayoutParams(0, -1, 20));

					LinearLayout mbox = new LinearLayout(GameView.context);
					mbox.setOrientation(LinearLayout.VERTICAL);
					mbox.setPadding(0, padding >> 1, 0, padding >> 1);
					ScaledTextView nameL = new ScaledTextView(GameView.context, history.name,
							30);
					nameL.setPadding(0, 0, 0, padding >> 1);
					mbox.addView(nameL, -1, -2);
					StringBuffer message = new StringBuffer();
					// An item is listed only when its id, its name and its count are all set. The
					// &nbsp; run after each part spaces out the entries, so the text ends with
					// trailing spaces. If no part qualifies, the label is empty.
					if (history.itemId1 > 0 && history.itemName1 != null
							&& history.itemName1.length() > 0 && history.itemCount1 > 0) {
						message.append(TextUtil.color(history.itemName1 + ":",
								0x84ecff) + "&nbsp;" + (int) history.itemCount1);
						message.append("&nbsp;&nbsp;&nbsp;");
					}
					if (history.itemId2 > 0 && history.itemName2 != null
							&& history.itemName2.length() > 0 && history.itemCount2 > 0) {
						message.append(TextUtil.color(history.itemName2 + ":",
								0x84ecff) + "&nbsp;" + (int) history.itemCount2);
						message.append("&nbsp;&nbsp;&nbsp;");
					}
					if (history.itemId3 > 0 && history.itemName3 != null
							&& history.itemName3.length() > 0 && history.itemCount3 > 0) {
						message.append(TextUtil.color(history.itemName3 + ":",
								0x84ecff) + "&nbsp;" + (int) history.itemCount3);
						message.append("&nbsp;&nbsp;&nbsp;");
					}
					if (history.itemId4 > 0 && history.itemName4 != null
							&& history.itemName4.length() > 0 && history.itemCount4 > 0) {
						message.append(TextUtil.color(history.itemName4 + ":",
								0x84ecff) + "&nbsp;" + (int) history.itemCount4);
						message.append("&nbsp;&nbsp;&nbsp;");
					}
					// Amounts follow the items in the order amount1, amount3, amount2, each with
					// its own label colour, and appear only when positive.
					if (history.amount1 > 0) {
						message.append(TextUtil.color(Strings.getString(2131100952)
								+ ":", 0xf0f028)
								+ "&nbsp;" + history.amount1);
						message.append("&nbsp;&nbsp;&nbsp;");
					}
					if (history.amount3 > 0) {
						message.append(TextUtil.color(Strings.getString(2131102204)
								+ ":", 0xf0783c)
								+ "&nbsp;" + history.amount3);
						message.append("&nbsp;&nbsp;&nbsp;");
					}
					if (history.amount2 > 0) {
						message.append(TextUtil.color(Strings.getString(2131100953)
								+ ":", 0x8cdcdc)
								+ "&nbsp;" + history.amount2);
						message.append("&nbsp;&nbsp;&nbsp;");
					}
					String plan = message.toString();
					ScaledTextView planL = new ScaledTextView(GameView.context, plan);
					planL.setBackgroundResource(2130837877);
					planL.setPadding(padding >> 1, padding >> 2, padding >> 1,
							padding >> 1);
					mbox.addView(planL, -1, -2);
					layout.addView(mbox, new LinearLayout.LayoutParams(0, -1, 60));

					LinearLayout rbox = new LinearLayout(GameView.context);
					rbox.setGravity(Gravity.CENTER);
					layout.addView(rbox, new LinearLayout.LayoutParams(0, -1, 20));
					// The button appears when any item has a positive id and count or any amount
					// is positive; item names are not checked here, so an entry can get a button
					// while its label leaves that item out.
					if (history.itemId1 > 0 && history.itemCount1 > 0 || history.itemId2 > 0
							&& history.itemCount2 > 0 || history.itemId3 > 0
							&& history.itemCount3 > 0 || history.itemId4 > 0
							&& history.itemCount4 > 0 || history.amount1 > 0
							|| history.amount2 > 0 || history.amount3 > 0) {
						MyImageButton dr = new MyImageButton(GameView.context,
								2130837941);
						rbox.addView(dr);
						// The listener gets the whole list container, so a click shows loading on
						// the list rather than on this row.
						dr.setOnClickListener(new ItemDeleteListener(this,
								table, id));
					}

					// An empty view 4 times the scale high separates consecutive rows.
					LinearLayout blank = new LinearLayout(GameView.context);
					mlayout.addView(blank, -1, (int) (4 * ImageRenderer.scale));
				}
			}
		}
	}

}
