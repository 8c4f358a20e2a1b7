/*
 * Panel that shows one ArmySlot: buildTable draws a header of four images and three rows (top,
 * host, bottom) in the container with id 10000010, and refreshDetail fills the container with id
 * 10000011 with the unit's name, an optional action button, a text input with a send button and a
 * scrolling timed text view. Both read the selection field; setData and removeItem rebuild only
 * the table after changing it, and refreshDetail runs only from the constructor here. The row and
 * detail action buttons appear only when the host row belongs to the local player.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import ralronia.core.Analytics;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.ArmySlot;
import ralronia.model.UnitCatalog;
import ralronia.model.RowInfo;
import ralronia.model.UnitData;
import ralronia.text.TextFormatter;

public final class ResultView extends BasePanel {

	/**
	 * Passed to setupPanel; created at field initialisation so it exists before the constructor
	 * body runs.
	 */
	public ClickTimeListener4 callback2 = new ClickTimeListener4(this);

	/**
	 * Set by refreshDetail: true when it found no selection, false otherwise; untouched when the
	 * detail container is missing.
	 */
	public boolean noData = false;

	public ArmySlot selection = null;
	public int selectedIndex = -1;
	public boolean enabled = true;

	/**
	 * Pairs of a drawable id and a number, handed to setupPanel with pictureIds.
	 */
	int[][] pictures = { { 2130838987, 700 }, { 2130838988, 300 } };
	int[] pictureIds = { 2130838938 };
	/**
	 * Empty means the detail input shows default text built from the unit id.
	 */
	String searchText = "";

	public ResultView(Context context, ArmySlot selection) {
		super(context, (short) 20038, true);
		this.selection = selection; // 关联数据
		// setupPanel runs first because buildTable and refreshDetail look up their containers by
		// id and return early when they are missing.
		setupPanel(context, pictureIds[0], pictureIds, pictures, 5, null,
				callback2);
		buildTable();
		refreshDetail();
		// The button with id 1000001, when present, opens a dialog through DialogOpenListener.
		MyImageButton b1 = (MyImageButton) this.findViewById(1000001);
		if (b1 != null)
			b1.setOnClickListener(new DialogOpenListener(this));
		// Sets the music state to 3 and applies it as soon as this panel is created.
		Analytics.musicState = 3;
		Analytics.updateMusic();
	}

	/**
	 * 构造表格一行
	 * 
	 * @param history
	 * @return
	 */
	private LinearLayout createRow(RowInfo history) {
		// Columns are filled from the row's third, second, then first slot, left to right,
		// followed by an ingot column; a null row gives placeholder icons and text and an empty
		// ingot column.
		LinearLayout infoLayout = new LinearLayout(GameView.context);
		infoLayout.setOrientation(LinearLayout.HORIZONTAL);
		infoLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout gl = new LinearLayout(GameView.context);
		gl.setOrientation(LinearLayout.VERTICAL);
		gl.setGravity(Gravity.CENTER);
		gl.setBackgroundResource(2130838956);
		infoLayout.addView(gl, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		ImageView icon = new ImageView(GameView.context);
		gl.addView(icon, -2, -2);
		icon.setBackgroundResource(history != null ? TextUtil.iconResource(history.icon3)
				: 2130838959);
		String txt = Strings.getString(2131102222);
		if (history != null) {
			// The level is shown one higher than stored, e.g. level3 = 0 displays as 1, with the
			// name after the formatted level.
			txt = Strings.format(2131099776, String.valueOf(history.level3 + 1))
					+ history.name3;
			// A null or empty name replaces the whole text, level included, with a single space.
			if (history.name3 == null || "".equals(history.name3))
				txt = " ";
		}
		ScaledTextView tl = new ScaledTextView(GameView.context, txt, 24);
		gl.addView(tl, -2, -2);

		gl = new LinearLayout(GameView.context);
		gl.setOrientation(LinearLayout.VERTICAL);
		gl.setBackgroundResource(2130838957);
		gl.setGravity(Gravity.CENTER);
		infoLayout.addView(gl, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		icon = new ImageView(GameView.context);
		gl.addView(icon, -2, -2);
		icon.setBackgroundResource(history != null ? TextUtil.iconResource(history.icon2)
				: 2130838959);
		txt = Strings.getString(2131102222);
		if (history != null) {
			txt = Strings.format(2131099776, String.valueOf(history.level2 + 1))
					+ history.name2;
			if (history.name2 == null || "".equals(history.name2))
				txt = " ";
		}
		tl = new ScaledTextView(GameView.context, txt, 24);
		gl.addView(tl, -2, -2);

		gl = new LinearLayout(GameView.context);
		gl.setOrientation(LinearLayout.VERTICAL);
		gl.setGravity(Gravity.CENTER);
		gl.setBackgroundResource(2130838957);
		infoLayout.addView(gl, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		icon = new ImageView(GameView.context);
		gl.addView(icon, -2, -2);
		icon.setBackgroundResource(history != null ? TextUtil.iconResource(history.icon1)
				: 2130838959);
		txt = Strings.getString(2131102222);
		if (history != null) {
			txt = Strings.format(2131099776, String.valueOf(history.level1 + 1))
					+ history.name1;
			if (history.name1 == null || "".equals(history.name1))
				txt = " ";
		}
		tl = new ScaledTextView(GameView.context, txt, 24);
		gl.addView(tl, -2, -2);

		gl = new LinearLayout(GameView.context);
		gl.setOrientation(LinearLayout.VERTICAL);
		gl.setGravity(Gravity.CENTER);
		gl.setBackgroundResource(2130838958);
		infoLayout.addView(gl, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		if (history != null) {
			LinearLayout val2 = createNumberView(history.ingots);
			gl.addView(val2, -2, -2);
			// The select button appears only on another player's row and only when the host row is
			// the local player's; a null selection or host row hides it.
			if (history.playerId != GameState.playerId
					&& selection != null
					&& selection.hostRow != null
					&& selection.hostRow.playerId == GameState.playerId) {
				final MyImageButton cvIcon = new MyImageButton(GameView.context,
						2130838955, 0, 0, 0);
				gl.addView(cvIcon, -2, -2);
				cvIcon.setOnClickListener(new ItemSelectListener3(this,
						history));
			}
		}

		return infoLayout;
	}

	/** 用元宝数字图片拼出数值 */
	private static LinearLayout createNumberView(int val) {
		// Each decimal digit becomes one image named yuanbao plus that digit, e.g. 305 gives
		// yuanbao3, yuanbao0, yuanbao5 in that order, inside an inner row centred by the outer
		// one.
		LinearLayout ll = new LinearLayout(GameView.context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		LinearLayout l = new LinearLayout(GameView.context);
		ll.addView(l);
		String rss = String.valueOf(val);
		for (int i = 0, size = rss.length(); i < size; i++) {
			char ch = rss.charAt(i);
			int pic = TextUtil.drawableId("yuanbao" + (ch - '0'));
			ImageView iv = new ImageView(GameView.context);
			iv.setImageResource(pic);

			l.addView(iv);
		}
		return ll;
	}

	/** 更新表格 */
	private void buildTable() {
		LinearLayout mView = (LinearLayout) this
				.findViewById(10000010);
		// Without the container nothing is rebuilt.
		if (mView == null)
			return;
		mView.removeAllViews();
		mView.setOrientation(LinearLayout.VERTICAL);
		mView.setGravity(Gravity.CENTER);

		int padding = (int) (10 * ImageRenderer.scale);
		mView.setPadding(padding, padding >> 1, padding, padding >> 1);

		// With no selection only a loading indicator is shown; setData supplies the selection
		// later and rebuilds.
		if (selection == null) {
			GameView.showLoading(mView, GameView.context);
		} else {
			GameView.removeLoading(mView);

			LinearLayout layout = new LinearLayout(GameView.context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			// Heights use weights: the header gets 1 and each of the three slot rows 4, so the
			// header takes 1/13 of the height and each row 4/13.
			mView.addView(layout, new LinearLayout.LayoutParams(-1, 0, 1));

			ImageView img = new ImageView(GameView.context);
			img.setImageResource(2130838789);
			layout.addView(img, new LinearLayout.LayoutParams(0, -1, 1));
			img = new ImageView(GameView.context);
			img.setImageResource(2130838791);
			layout.addView(img, new LinearLayout.LayoutParams(0, -1, 1));
			img = new ImageView(GameView.context);
			img.setImageResource(2130838790);
			layout.addView(img, new LinearLayout.LayoutParams(0, -1, 1));
			img = new ImageView(GameView.context);
			img.setImageResource(2130838945);
			layout.addView(img, new LinearLayout.LayoutParams(0, -1, 1));
			// Rows appear as top, host, bottom; a null row still gets a placeholder row from
			// createRow.
			mView.addView(createRow(selection.topRow), new LinearLayout.LayoutParams(
					-1, 0, 4));
			mView.addView(createRow(selection.hostRow), new LinearLayout.LayoutParams(
					-1, 0, 4));
			mView.addView(createRow(selection.bottomRow), new LinearLayout.LayoutParams(
					-1, 0, 4));
		}
	}

	/** 更新内容区域 */
	public final void refreshDetail() {
		LinearLayout mView = (LinearLayout) this
				.findViewById(10000011);
		if (mView == null)
			return;
		// Without a selection the area is left as it was and noData is set.
		if (selection == null) {
			noData = true;
			return;
		} else {
			noData = false;
		}
		// 查询系列名称
		UnitCatalog set = Catalog.unitCatalog(selection.index);
		// A missing catalog or unit stops the refresh before the old content is removed, so the
		// previous views stay.
		if (set == null)
			return;
		UnitData detail = set.findUnit(selection.unitType);
		if (detail == null)
			return;

		mView.removeAllViews();
		mView.setOrientation(LinearLayout.VERTICAL);
		mView.setGravity(Gravity.CENTER_HORIZONTAL);
		// wp is 20 px at scale 1; half of it, 10 px, pads all four sides.
		int wp = (int) (20 * ImageRenderer.scale);
		mView.setPadding(wp >> 1, wp >> 1, wp >> 1, wp >> 1);
		ScaledTextView title = new ScaledTextView(GameView.context,
				TextUtil.itemName(detail.id), 32);
		title.setGravity(Gravity.CENTER);
		mView.addView(title, -1, -2);
		mView.addView(new ScaledTextView(GameView.context, Strings.getString(2131102220) + "<BR>"
				+ Strings.getString(2131102221) + "<BR>", 30));

		LinearLayout infoLayout = new LinearLayout(GameView.context);
		infoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mView.addView(infoLayout);
		// Only the host row's owner gets the action button for this unit.
		if (selection.hostRow != null && selection.hostRow.playerId == GameState.playerId) {
			final MyImageButton cvIcon = new MyImageButton(
					GameView.context, 2130838948, 0, 0, 0);
			infoLayout.addView(cvIcon, new LinearLayout.LayoutParams(-2, -2));
			cvIcon.setOnClickListener(new ActionClickListener5(this, detail));
		}

		RelativeLayout rl = new RelativeLayout(GameView.context);
		mView.addView(rl, -1, -1);
		
		EditText edit = new EditText(GameView.context);
		edit.setTextColor(Color.WHITE);
		edit.setBackgroundResource(2130837752);
		edit.setPadding(wp, 0, 0, 0);
		// Id 100024 names the input; the send listener also gets the EditText directly.
		edit.setId(100024);
		edit.setSingleLine(true);
		String auto = Strings.format(2131102227,
				String.valueOf(detail.id));
		// A null or empty searchText shows the default text formatted with the unit id; otherwise
		// searchText is run through TextFormatter.
		edit.setText((searchText == null || "".equals(searchText)) ? auto
				: TextFormatter.format((CharSequence) searchText).toString());
		// Size is 30 raw pixels, not multiplied by the scale like the padding here.
		edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);

		MyImageButton cvIcon = new MyImageButton(GameView.context,
				2130838801);
		// Id 800000 anchors the input to the button's left and the scroll view above it.
		cvIcon.setId(800000);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.addView(cvIcon, lp);
		cvIcon.setOnClickListener(new ChatSendListener(this, edit));

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-1, -2);
		lp2.addRule(RelativeLayout.LEFT_OF, 800000);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp2.setMargins(0, 0, wp >> 2, 0);
		rl.addView(edit, lp2);

		TimedHtmlTextView tv = new TimedHtmlTextView(GameView.context, (short) 113);
		// Id 100029 lets onShow find this view.
		tv.setId(100029);
		ScrollView sl = new ScrollView(GameView.context);
		// Black with alpha 0x70, about 44% opacity (112 of 255).
		sl.setBackgroundColor(0x70000000);
		sl.setSmoothScrollingEnabled(true);
		sl.setVerticalScrollBarEnabled(false);
		sl.setHorizontalScrollBarEnabled(false);
		sl.addView(tv, -1, -1);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(-1, -1);
		lp3.setMargins(0, wp >> 2, 0, wp >> 2);
		lp3.addRule(RelativeLayout.ABOVE, 800000);
		rl.addView(sl, lp3);
	}

	/**
	 * 移除指定编号的物品并刷新表格
	 * 
	 * @param itemId
	 */
	public final void removeItem(int itemId) {
		// Requires a non-null selection; itemId is matched against each row's playerId, the host
		// row is never removed and only the table is rebuilt.
		if (selection.bottomRow != null && selection.bottomRow.playerId == itemId) {
			selection.bottomRow = null;
		}
		if (selection.topRow != null && selection.topRow.playerId == itemId) {
			selection.topRow = null;
		}
		buildTable();
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	@Override
	public final void onShow() {
		TimedHtmlTextView tv = (TimedHtmlTextView) this
				.findViewById(100029);
		// Repaints the timed text at most once per 1000 ms; lastRefresh starts at -1 so the first
		// call repaints, and because it is static the limit is shared by all ResultView instances.
		if (tv != null && System.currentTimeMillis() - lastRefresh > 1000) {
			tv.postInvalidate();
			lastRefresh = System.currentTimeMillis();
		}
	}

	public static long lastRefresh = -1;

	@Override
	public final void onHide() {
	}

	/**
	 * Replaces the slot and rebuilds only the table; the detail area and noData stay as they were.
	 */
	public final void setData(ArmySlot selection) {
		this.selection = selection;
		buildTable();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public final BasePanel self() {
		return this;
	}

}
