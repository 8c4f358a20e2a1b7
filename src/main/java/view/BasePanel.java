/*
 * Abstract base for the game's panels. A subclass calls setupPanel or buildPanel once to lay out a
 * top strip, a back button, an optional cancel button, an optional power readout, a right-hand
 * button column and a framed content area split into weighted columns, each under a fixed view id.
 * updateButtons and refreshPowerDisplay find those ids again to rebuild parts in place. The static
 * helpers build item rows, star rows and paged lists to put in the columns. Subclasses supply
 * drawContent, onShow and onHide.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Hashtable;

import com.zendarel.sanguo.uc.R;

import ralronia.core.Analytics;
import ralronia.core.Card;
import ralronia.core.CardItem2;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

public abstract class BasePanel extends RelativeLayout {

	public static int MODE_SINGLE = 1;
	public static int MODE_MULTI = 2;
	public static int MODE_ALL = 3;
	public byte data[];

	/**
	 * Panel id from the constructor; buildPanel, setupPanel and createItemView branch on the
	 * values 20003, 20005, 20006, 20008 and 20061.
	 */
	public short type;

	protected boolean showLastLayout;
	protected SelectableItem callback;

	public int selectedId;
	public Hashtable cache;
	public final ArrayList items;
	/**
	 * Stored by buildPanel; updateButtons applies entry index of it to the top-left view.
	 */
	public int levelBackgrounds[];
	public boolean showCancel;
	/**
	 * Matched by id in createItemView and createSimpleItemView to choose the highlighted
	 * background; null highlights no row.
	 */
	public CardItem2 selectedItem;

	public boolean flagEnabled;
	public long lastDrawTime;
	public int hideCounter;
	public int counterLimit;
	public final ArrayList imageKeys;
	public GameView gameView;

	/**
	 * type and flagEnabled are each assigned twice, so they end as panelId and isMulti; the panel
	 * background is transparent, and creating a panel stamps GameView.lastPressTime.
	 */
	public BasePanel(Context context, short panelId, boolean isMulti) {
		super(context);
		type = -1;
		showLastLayout = false;
		callback = null;
		cache = new Hashtable();
		data = new byte[0];
		selectedId = -1;
		selectedItem = null;
		flagEnabled = false;
		items = new ArrayList();
		imageKeys = new ArrayList();
		gameView = null;
		levelBackgrounds = null;
		showCancel = false;
		lastDrawTime = -1L;
		hideCounter = 0;
		counterLimit = 10000000;
		flagEnabled = isMulti;
		setBackgroundColor(0);
		type = panelId;
		GameView.lastPressTime = System.currentTimeMillis();
	}

	/**
	 * Gives exactly five images for levels 0 to 4: level + 1 of one resource, then 4 - level of
	 * another, both chosen by isElite, so level 2 gives 3 + 2. Above 4 the second loop runs zero
	 * times, so level 5 gives six filled images.
	 */
	public static LinearLayout createStarRow(int level, boolean isElite) {
		LinearLayout linearlayout = new LinearLayout(GameView.context);
		for (int j = 0; j < level + 1; j++) {
			ImageView imageview1 = new ImageView(GameView.context);
			imageview1
					.setBackgroundResource(!isElite ? 0x7f0205e2 : 0x7f0205d0);
			linearlayout.addView(imageview1);
		}

		for (int k = 0; k < 4 - level; k++) {
			ImageView imageview2 = new ImageView(GameView.context);
			imageview2
					.setBackgroundResource(!isElite ? 0x7f0205e3 : 0x7f0205d1);
			linearlayout.addView(imageview2);
		}

		return linearlayout;
	}

	/**
	 * Resets every non-ImageView child to 0x7f0205dc and then gives selected 0x7f0205dd, so
	 * ImageView gaps keep their look; a null selected only clears the row highlights.
	 */
	public static void highlightSelected(LinearLayout parent, View selected) {
		int childCount = parent.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View child = parent.getChildAt(index);
			if (child != null && !(child instanceof ImageView)) {
				child.setBackgroundResource(0x7f0205dc);
			}
		}

		if (selected != null) {
			selected.setBackgroundResource(0x7f0205dd);
		}
	}

	public void onLayoutChanged(float f, float f1, byte byte0) {
	}

	/**
	 * Only level + 1 images of one resource, with no empty slots; a negative level gives an empty
	 * row.
	 */
	public static LinearLayout createPlainStarRow(int level) {
		LinearLayout linearlayout = new LinearLayout(GameView.context);
		for (int index = 0; index < level + 1; index++) {
			ImageView imageview = new ImageView(GameView.context);
			imageview.setBackgroundResource(0x7f02046b);
			linearlayout.addView(imageview);
		}

		return linearlayout;
	}

	/**
	 * pendingMessage is zeroed before sending, so each stored id goes to dialogHandler at most
	 * once; zero or negative values send nothing.
	 */
	public static void flushPendingMessage() {
		if (GameView.pendingMessage > 0) {
			int messageId = GameView.pendingMessage;
			GameView.pendingMessage = 0;
			Message message = GameView.dialogHandler.obtainMessage(messageId);
			GameView.dialogHandler.sendMessage(message);
		}
	}

	/**
	 * Returns a row of the item's icon beside a vertical block of name and stars; a null item
	 * yields an empty LinearLayout, not null.
	 */
	public final LinearLayout createItemView(CardItem2 item,
			View.OnClickListener listener) {
		if (item == null) {
			LinearLayout linearlayout = new LinearLayout(GameView.context);
			return linearlayout;
		}
		LinearLayout linearlayout1 = new LinearLayout(GameView.context);
		// Ten scaled pixels, truncated by the cast: at scale 1.5 this is 15.
		int padding = (int) (ImageRenderer.scale * 10F);
		linearlayout1.setPadding(padding, padding, 0, padding);
		ImageView imageview1 = new ImageView(GameView.context);
		imageview1.setBackgroundResource(TextUtil.getIconRes(item.iconType));
		linearlayout1.addView(imageview1, -2, -2);
		LinearLayout linearlayout2 = new LinearLayout(GameView.context);
		ScaledTextView scaledtextview = new ScaledTextView(GameView.context);
		scaledtextview.setPadding(0, 0, 0, padding);
		String s = item.name;

		// Type 20008 appends &nbsp; and string 0x7f060095 only to items under 4 stars whose list
		// is non-empty, the list being CardItem2.getAll() when item.isOwned() is false, else the
		// player's items with the same id and subType; other types append string 0x7f060094 to
		// unique or owned items.
		if (type == 20008) {
			ArrayList arraylist;
			if (!item.isOwned())
				arraylist = CardItem2.getAll();
			else
				arraylist = GameState.player.findItems(item.id,
						item.subType);
			if (item.stars < 4
					&& (arraylist != null && arraylist.size() > 0))
				s = (new StringBuilder()).append(s).append("&nbsp;")
						.append(Strings.get(0x7f060095, 0x3cf08c)).toString();
		} else if (item.isUnique() || GameState.player.owns(item.id)) {
			s = (new StringBuilder()).append(s).append("&nbsp;")
					.append(Strings.get(0x7f060094, 0x3cf08c)).toString();
		}

		scaledtextview.setText(Html.fromHtml(s));
		// 28 px here, multiplied by ImageRenderer.scale inside ScaledTextView.setTextSize.
		scaledtextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28F);
		linearlayout2.setPadding((int) (ImageRenderer.scale * 10F),
				(int) (ImageRenderer.scale * 10F), 0, 0);
		linearlayout2.setOrientation(LinearLayout.VERTICAL);
		linearlayout2.addView(scaledtextview);
		linearlayout2.addView(createStarRow(item.stars, false));
		linearlayout1.addView(linearlayout2);
		if (listener != null)
			linearlayout1.setOnClickListener(listener);
		// The row whose id matches selectedItem gets 0x7f0205dd and requests focus; others get
		// 0x7f0205dc, the same pair highlightSelected uses.
		if (selectedItem != null && selectedItem.id == item.id) {
			linearlayout1.setBackgroundResource(0x7f0205dd);
			linearlayout1.setFocusable(true);
			linearlayout1.setFocusableInTouchMode(true);
			linearlayout1.requestFocus();
		} else {
			linearlayout1.setBackgroundResource(0x7f0205dc);
		}
		return linearlayout1;
	}

	/**
	 * It only adds views and removes none. i is the top-left background resource, j the weight of
	 * each spacer between columns, columns[l][1] the weight of column l, and flag shows the cancel
	 * button.
	 */
	public final void buildPanel(Context context, int i, int backgrounds[],
			int columns[][], int j, int buttonResIds[],
			android.view.View.OnClickListener onclicklistener, boolean flag) {
		levelBackgrounds = backgrounds;
		showCancel = flag;
		setBackgroundColor(0xff9a81b8);
		RelativeLayout relativelayout = new RelativeLayout(GameView.context);
		// Fixed ids tie the layout together: 0xf4242 top strip, 0xf4241 back, 0xf4240 cancel,
		// 0xf4247 power row, 0xf4243 button column, 0xf4246 content row, 0xf4245 top-left
		// background; the RelativeLayout rules and later findViewById calls rely on them.
		relativelayout.setId(0xf4242);
		relativelayout.setBackgroundResource(0x7f0205ce);
		// In these layout params -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
		addView(relativelayout, new RelativeLayout.LayoutParams(-1, -2));
		MyImageButton myimagebutton = new MyImageButton(GameView.context,
				0x7f0205d4, 0, 0, 0);
		myimagebutton.setId(0xf4241);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				-2, -2);
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(myimagebutton, layoutparams);
		myimagebutton.setOnClickListener(new BackClickListener(this));
		if (flag) {
			MyImageButton myimagebutton1 = new MyImageButton(GameView.context,
					0x7f0205db, 0, 0, 0);
			myimagebutton1.setId(0xf4240);
			RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(
					-2, -2);
			layoutparams1.addRule(RelativeLayout.LEFT_OF, 0xf4241);
			addView(myimagebutton1, layoutparams1);
			myimagebutton1.setOnClickListener(onclicklistener);
		}
		// Only types 20003, 20005 and 20006 with a player present get the power row;
		// refreshPowerDisplay fills it now and again on later calls.
		if (GameState.player != null
				&& (type == 20006 || type == 20005 || type == 20003)) {
			LinearLayout linearlayout1 = new LinearLayout(GameView.context);
			linearlayout1.setId(0xf4247);
			linearlayout1.setOrientation(0x0);
			linearlayout1.setPadding(0, 0, (int) (ImageRenderer.scale * 20F), 0);
			RelativeLayout.LayoutParams layoutparams3 = new RelativeLayout.LayoutParams(
					-2, -2);
			// The row sits left of cancel when it exists, otherwise left of back.
			layoutparams3.addRule(RelativeLayout.ALIGN_BOTTOM, 0xf4242);
			if (flag) {
				layoutparams3.addRule(RelativeLayout.LEFT_OF, 0xf4240);
			} else {
				layoutparams3.addRule(RelativeLayout.LEFT_OF, 0xf4241);
			}
			addView(linearlayout1, layoutparams3);
			refreshPowerDisplay();
		}
		if (buttonResIds != null && buttonResIds.length > 0) {
			LinearLayout linearlayout2 = new LinearLayout(GameView.context);
			linearlayout2.setId(0xf4243);
			linearlayout2.setPadding(0, (int) (30F * ImageRenderer.scale), 0, 0);
			// Orientation 1 is VERTICAL; the 0 used for the power row is HORIZONTAL.
			linearlayout2.setOrientation(0x1);
			for (int k = 0; k < buttonResIds.length; k++) {
				MyImageButton myimagebutton2 = new MyImageButton(GameView.context,
						buttonResIds[k], 0, 0, 0);
				// Button k gets id 0x989680 + k so the shared onclicklistener can tell buttons
				// apart by getId; updateButtons uses the same numbering.
				myimagebutton2.setId(0x989680 + k);
				myimagebutton2.setOnClickListener(onclicklistener);
				linearlayout2.addView(myimagebutton2);
			}

			RelativeLayout.LayoutParams layoutparams4 = new RelativeLayout.LayoutParams(
					-2, -2);
			layoutparams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutparams4.addRule(RelativeLayout.BELOW, 0xf4241);
			addView(linearlayout2, layoutparams4);
		}
		CornerFrameLayout cornerframelayout = new CornerFrameLayout(GameView.context, 0);
		RelativeLayout.LayoutParams layoutparams5 = new RelativeLayout.LayoutParams(-1, -1);
		layoutparams5.addRule(RelativeLayout.BELOW, 0xf4241);
		if (buttonResIds != null && buttonResIds.length > 0)
			layoutparams5.addRule(RelativeLayout.LEFT_OF, 0xf4243);
		addView(cornerframelayout, layoutparams5);
		LinearLayout linearlayout3 = new LinearLayout(GameView.context);
		linearlayout3.setId(0xf4246);
		linearlayout3.setPadding((int) (18F * ImageRenderer.scale),
				(int) (18F * ImageRenderer.scale),
				(int) (18F * ImageRenderer.scale),
				(int) (18F * ImageRenderer.scale));
		cornerframelayout.addView(linearlayout3, new RelativeLayout.LayoutParams(-1, -1));
		if (columns != null && columns.length > 0) {
			for (int l = 0; l < columns.length; l++) {
				CornerFrameLayout cornerframelayout1 = new CornerFrameLayout(
						GameView.context, 1);
				// Width 0 with weight columns[l][1] splits the row by weight: weights 2 and 1 with
				// spacer weight j = 0 give the first column two thirds. Inner layout l has id
				// 0x98968a + l for findViewById.
				linearlayout3
						.addView(cornerframelayout1,
								new LinearLayout.LayoutParams(0, -1,
										columns[l][1]));
				LinearLayout linearlayout4 = new LinearLayout(
						GameView.context);
				linearlayout4.setId(0x98968a + l);
				cornerframelayout1.addView(linearlayout4,
						new RelativeLayout.LayoutParams(-1, -1));
				// spacer between columns
				if (l != columns.length - 1) {
					LinearLayout linearlayout5 = new LinearLayout(
							GameView.context);
					linearlayout5.setLayoutParams(new LinearLayout.LayoutParams(
							0, -1, j));
					linearlayout3.addView(linearlayout5);
				}
			}

		}
		// Added last, so it draws above the other children at the top-left corner.
		LinearLayout linearlayout6 = new LinearLayout(GameView.context);
		linearlayout6.setId(0xf4245);
		linearlayout6.setBackgroundResource(i);
		RelativeLayout.LayoutParams layoutparams6 = new RelativeLayout.LayoutParams(
				-2, -2);
		layoutparams6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutparams6.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(linearlayout6, layoutparams6);
		// Clicks on the panel background only stamp GameView.lastPressTime.
		setOnClickListener(new TimeUpdateClickListener(this));
	}

	/**
	 * Plays animation 0x7f04001b on view when the mode's test holds: MODE_SINGLE when card.level +
	 * 1 equals player stat 10, MODE_MULTI when (card.exp + 1) / 20 equals item.stars + 1 (exp 39
	 * with 1 star: 40 / 20 = 2), MODE_ALL when card.isReady(). A null argument or player, or a
	 * view that is neither RelativeLayout nor LinearLayout, adds nothing.
	 */
	public final void playEffect(CardItem2 item, View view, Card card, int mode) {
		if (item == null || view == null)
			return;
		if (card == null || GameState.player == null)
			return;
		if ((mode == MODE_SINGLE && card.level + 1 == GameState.player.getStat((byte) 10))
				|| (mode == MODE_MULTI && (card.exp + 1) / 20 == item.stars + 1)
				|| (mode == MODE_ALL && card.isReady())) {
			ImageView imageview = new ImageView(GameView.context);
			AnimationDrawable animationdrawable = (AnimationDrawable) imageview
					.getResources().getDrawable(0x7f04001b);
			imageview.setBackgroundDrawable(animationdrawable);
			// The pre-draw listener hands the drawable to AnimationStarter3 before the image is
			// first drawn.
			imageview.getViewTreeObserver().addOnPreDrawListener(
					new AnimationStarter3(this, animationdrawable));
			if (view instanceof RelativeLayout)
				((RelativeLayout) view).addView(imageview);
			else if (view instanceof LinearLayout)
				((LinearLayout) view).addView(imageview);
		}
	}

	public final void setCallback(SelectableItem selectableitem) {
		callback = selectableitem;
	}

	/**
	 * Rebuilds the column with id 0xf4243 using buildPanel's id numbering, then sets the top-left
	 * background to levelBackgrounds[index] when index is in range and the entry is nonzero.
	 * Without buttons, or without a column, it does nothing, not even logging.
	 */
	public final void updateButtons(int buttonResIds[], int index,
			android.view.View.OnClickListener onclicklistener) {
		if (buttonResIds == null || buttonResIds.length == 0)
			return;
		LinearLayout linearlayout = (LinearLayout) findViewById(0xf4243);
		if (linearlayout != null) {
			Analytics.logEvent(6, 0);
			linearlayout.removeAllViews();
			for (int j = 0; j < buttonResIds.length; j++) {
				MyImageButton myimagebutton0 = new MyImageButton(GameView.context,
						buttonResIds[j], 0, 0, 0);
				myimagebutton0.setId(0x989680 + j);
				myimagebutton0.setOnClickListener(onclicklistener);
				linearlayout.addView(myimagebutton0);
			}

			if (levelBackgrounds != null && index < levelBackgrounds.length
					&& index >= 0 && levelBackgrounds[index] != 0) {
				LinearLayout linearlayout1 = (LinearLayout) findViewById(0xf4245);
				if (linearlayout1 != null)
					linearlayout1.setBackgroundResource(levelBackgrounds[index]);
			}
		}
	}

	/**
	 * A vertical version of createItemView with no icon and no type 20008 rule; the selected row
	 * changes background but does not request focus.
	 */
	public final LinearLayout createSimpleItemView(CardItem2 item,
			android.view.View.OnClickListener onclicklistener) {
		if (item == null) {
			LinearLayout linearlayout = new LinearLayout(GameView.context);
			return linearlayout;
		}
		LinearLayout linearlayout1 = new LinearLayout(GameView.context);
		linearlayout1
				.setPadding((int) (ImageRenderer.scale * 10F),
						(int) (ImageRenderer.scale * 10F), 0, 0);
		linearlayout1.setOrientation(0x1);
		String s = item.name;
		if (item.isUnique() || GameState.player.owns(item.id))
			s = (new StringBuilder()).append(s).append("&nbsp;")
					.append(Strings.get(0x7f060094, 0x3cf08c)).toString();
		ScaledTextView scaledtextview = new ScaledTextView(GameView.context);
		scaledtextview.setPadding(0, 0, 0,
				(int) (ImageRenderer.scale * 10F));
		scaledtextview.setText(Html.fromHtml(s));
		scaledtextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28F);
		linearlayout1.addView(scaledtextview);
		linearlayout1.addView(createStarRow(item.stars, false));
		if (onclicklistener != null)
			linearlayout1.setOnClickListener(onclicklistener);
		if (selectedItem != null && selectedItem.id == item.id)
			linearlayout1.setBackgroundResource(0x7f0205dd);
		else
			linearlayout1.setBackgroundResource(0x7f0205dc);
		return linearlayout1;
	}

	/**
	 * Clears root for a paged list and puts on top previous (800003), the title and next (800004),
	 * all sent to nav. Returns the top bar.
	 */
	public static LinearLayout addPageBar(LinearLayout root, String title, View.OnClickListener nav) {
		// Because root is emptied first, calling this again for another page replaces the old bar
		// and list instead of adding to them.
		root.removeAllViews();
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (20F * ImageRenderer.scale);
		root.setPadding(pad, pad, pad, pad);
		LinearLayout top = new LinearLayout(GameView.context);
		top.setGravity(Gravity.CENTER);
		MyImageButton prev = new MyImageButton(GameView.context, R.drawable.card_list_prev);
		prev.setId(800003);
		prev.setOnClickListener(nav);
		top.addView(prev, -2, -2);
		ScaledTextView text = new ScaledTextView(GameView.context, title, 36);
		text.setGravity(Gravity.CENTER);
		// Width 0 with weight 1 gives the title all space left between the two buttons.
		top.addView(text, new LinearLayout.LayoutParams(0, -2, 1f));
		MyImageButton next = new MyImageButton(GameView.context, R.drawable.card_list_next);
		next.setId(800004);
		next.setOnClickListener(nav);
		top.addView(next, -2, -2);
		root.addView(top, -1, -2);
		return top;
	}

	/**
	 * Fills the rest of root with a scroll view and returns the vertical list inside it.
	 */
	public static LinearLayout addScrollList(LinearLayout root) {
		LinearLayout list = new LinearLayout(GameView.context);
		list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(GameView.context);
		scroll.setVerticalScrollBarEnabled(false);
		scroll.addView(list);
		// Height 0 with weight 1 takes the height left after root's earlier children, so call this
		// after addPageBar.
		root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
		return list;
	}

	/**
	 * Adds to list a row with the name, opened by listener, and a gap below it. Returns the row.
	 */
	public static LinearLayout addListRow(LinearLayout list, String name, View.OnClickListener listener) {
		int pad = (int) (20F * ImageRenderer.scale);
		LinearLayout row = new LinearLayout(GameView.context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// pad >> 1 halves the vertical padding: at scale 1.5, pad is 30 and top and bottom each
		// get 15.
		row.setPadding(pad, pad >> 1, pad, pad >> 1);
		row.setBackgroundResource(0x7f0205dc);
		row.addView(new ScaledTextView(GameView.context, name, 30),
				new LinearLayout.LayoutParams(0, -2, 1f));
		row.setOnClickListener(listener);
		list.addView(row, -1, -2);
		// The gap is an ImageView, so highlightSelected leaves it alone while resetting rows.
		list.addView(new ImageView(GameView.context), -2, (int) (4F * ImageRenderer.scale));
		return row;
	}

	/**
	 * Both return this; BackClickListener uses self() to name the panel to show.
	 */
	public BasePanel self() {
		return this;
	}

	public BasePanel getPanel() {
		return this;
	}

	public final void setGameView(GameView view) {
		gameView = view;
	}

	/**
	 * Rebuilds the panel's content from current data.
	 */
	public void refresh() {
	}

	/**
	 * Called once per frame while the panel is the current page.
	 */
	public void update() {
	}

	/**
	 * Panels built as single (isMulti false) are drawn above the pages below them.
	 */
	public boolean isOverlay() {
		return !flagEnabled;
	}

	public final void draw(Canvas canvas, Paint paint) {
		// drawContent here never gets a null canvas; paint is passed through unchecked.
		if (canvas != null)
			drawContent(canvas, paint);
	}

	/**
	 * Called when the panel leaves the page stack. Its image keys stay for ImageLoader.release.
	 */
	public void release() {
		// Views and items are left in place.
		cache.clear();
		selectedItem = null;
		callback = null;
	}

	public abstract void drawContent(Canvas canvas, Paint paint);

	public abstract void onShow();

	public abstract void onHide();

	/**
	 * Rebuilds the row with id 0xf4247: a leading image, then one digit image per character.
	 * Returns quietly without a player or without the row.
	 */
	public final void refreshPowerDisplay() {
		if (GameState.player == null)
			return;
		LinearLayout linearlayout = (LinearLayout) findViewById(0xf4247);
		if (linearlayout != null) {
			linearlayout.removeAllViews();
			LinearLayout linearlayout1 = new LinearLayout(GameView.context);
			linearlayout.setOrientation(0x0);
			linearlayout.addView(linearlayout1, -2, -2);
			ImageView imageview = new ImageView(GameView.context);
			imageview.setImageResource(0x7f020189);
			linearlayout1.addView(imageview, -2, -2);
			String s = String.valueOf(GameState.player.getPower());
			// one digit image per character of the power value
			for (int i = 0; i < s.length(); i++) {
				// charAt(i) - 48 turns '0'..'9' into 0..9, so power 305 looks up fighting_3,
				// fighting_0 and fighting_5.
				int j = TextUtil.getResId((new StringBuilder())
						.append("fighting_").append(s.charAt(i) - 48)
						.toString());
				ImageView imageview1 = new ImageView(GameView.context);
				imageview1.setImageResource(j);
				linearlayout1.addView(imageview1, -2, -2);
			}

		}
	}

	public final boolean isLastLayoutShown() {
		return showLastLayout;
	}

	/**
	 * buildPanel with the cancel button shown only for type 20061.
	 */
	public void setupPanel(Context context, int i, int backgrounds[], int columns[][], int j,
			int buttonResIds[], android.view.View.OnClickListener onclicklistener) {
		buildPanel(context, i, backgrounds, columns, j, buttonResIds, onclicklistener,
				type == 20061);
	}

	/**
	 * Returns early when a positive lastDrawTime is under 50 ms old. While hideCounter is positive
	 * each draw decrements it; at 0 the ImageView with id 0x54c5638 is cleared and removed, so
	 * hideCounter 3 keeps it for three more draws.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (lastDrawTime > 0L
				&& System.currentTimeMillis() - lastDrawTime < 50L)
			return;
		if (hideCounter <= 0) {
			ImageView imageview = (ImageView) findViewById(0x54c5638);
			if (imageview != null) {
				imageview.setImageDrawable(null);
				removeView(imageview);
			}
		} else {
			hideCounter--;
			return;
		}
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		// Every touch stamps GameView.lastPressTime; the returned result is RelativeLayout's own.
		GameView.lastPressTime = System.currentTimeMillis();
		switch (motionevent.getAction()) {
		default:
			break;
		case 1:
			motionevent.getX();
			motionevent.getY();
			new NoOpTouchListener(this);
			break;
		}
		return super.onTouchEvent(motionevent);
	}

	/**
	 * Gives e.g. type=20008 isShowLastLayout=false.
	 */
	public String toString() {
		return new StringBuffer()
				.append((new StringBuilder()).append("type=").append(type)
						.toString())
				.append(
						(new StringBuilder()).append(" isShowLastLayout=")
								.append(showLastLayout).toString()).toString();
	}

}
