/*
 * Shows one of three message lists, chosen by mode, above an input row, with three overlays above
 * that row: a target popup, a catalog drop-down and an icon grid. setupPanel creates each
 * container once under a fixed numeric id, and the other methods look them up by id to clear and
 * refill them in place. Static fields link this panel to SendClickListener: a type-109 send sets
 * redrawPending, and onDraw then reloads the list at most once per second. The constructor assigns
 * mode after setupPanel, so the mode's content only appears through later calls such as
 * buildInputRow or onDraw.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.CardItem;
import ralronia.core.Catalog;
import ralronia.game.Entry;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.MessageLog;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.text.TextFormatter;

public final class MarketPanel extends BasePanel {

	/**
	 * Tab-button listener, passed to setupPanel and reused by every selectTab call.
	 */
	TabSelectListener itemListener = new TabSelectListener(this);

	/**
	 * Time of onDraw's last list reload; static, so shared by every instance, and 0 means never.
	 */
	public static long lastDrawTime2 = 0L;

	/**
	 * Set by SendClickListener after a type-109 send and cleared by onDraw once it reloads.
	 */
	public static boolean redrawPending = false;

	public static boolean paused = false;

	/**
	 * Time of the last successful send; -1 lets the first type-113 send pass SendClickListener's
	 * 20-second limit.
	 */
	public static long lastSendTime = -1L;

	int[][] backgroundStates = { { 0x7f0205cb, 1 } };

	int[] iconIds = { 0x7f0200fd, 0x7f0200f6, 0x7f0200f9 };

	/**
	 * Only the first element is read, as the initial tab handed to setupPanel.
	 */
	int[] tabIcons = { 0x7f02057a, 0x7f02057a, 0x7f02057a };

	/**
	 * 1, 2 or 3 selects the message type listed (113, 109, 120) and the input row layout; any
	 * other value lists nothing.
	 */
	public int mode = 1;

	public static long lastInvalidateTime = -1L;

	/**
	 * Typed text kept across buildInputRow rebuilds, which discard the EditText; emptied by
	 * SendClickListener after a send.
	 */
	String inputText = "";

	public String pendingText = null;

	/**
	 * Recipient id; -1 means none, and resetTitle treats any value not above 0 as none.
	 */
	public int selectedId2 = -1;

	public String selectedName = null;

	/**
	 * Clears area 10000010 and refills it with one clickable row per non-null entry of the current
	 * mode's list, inside a scroll view; padding is half of 20 scaled pixels, e.g. 10 px at scale
	 * 1.0.
	 */
	private void refreshItems() {
		LinearLayout area = (LinearLayout) this.findViewById(10000010);
		if (area != null) {
			area.removeAllViews();
			int p = (int) (20f * ImageRenderer.scale);
			area.setPadding(p >> 1, p >> 1, p >> 1, p >> 1);
			area.setOrientation(LinearLayout.VERTICAL);
			Entry[] items = null;
			if (this.mode == 1) {
				items = MessageLog.messages((short) 113);
			} else if (this.mode == 2) {
				items = MessageLog.messages((short) 109);
			} else if (this.mode == 3) {
				items = MessageLog.messages((short) 120);
			}
			if (items != null) {
				LinearLayout rows = new LinearLayout(GameView.context);
				rows.setOrientation(LinearLayout.VERTICAL);
				// Counts only rows actually added, so stripes keep alternating across skipped null
				// entries.
				int rIdx = 0;
				for (int i = 0; i < items.length; i++) {
					Entry item = items[i];
					if (item != null) {
						String prefix = item.getLabel();
						int itemId = 0;
						String itemName = null;
						// In mode 2 a row targets the other party: a message from another player
						// targets and records its sender, one from the local player targets its
						// recipient (altId, altName); an empty sender leaves itemId 0 and itemName
						// null.
						if (this.mode == 2) {
							if (item.name != null && !"".equals(item.name) && !item.name.equals(GameState.player.name)) {
								prefix += Strings.format(0x7f0606b0,
										TextUtil.colored(item.name, item.getColor()) + "&nbsp;&nbsp;");
								itemId = item.id;
								itemName = item.name;
								Catalog.record(item.id, item.name);
							}
							if (item.name != null && item.name.equals(GameState.player.name)) {
								prefix += Strings.format(0x7f0606b1,
										TextUtil.colored(item.altName, item.altColor) + "&nbsp;&nbsp;");
								itemId = item.altId;
								itemName = item.altName;
							}
						} else {
							// Other modes show the sender as a coloured "name:" prefix and target
							// the sender without recording it.
							if (item.name != null && !"".equals(item.name)) {
								String sellerLabel = item.name + ":";
								prefix += TextUtil.colored(sellerLabel, item.getColor()) + "&nbsp;&nbsp;";
								itemId = item.id;
								itemName = item.name;
							}
						}
						// Drops the first character of code; the amount follows in grey after two
						// non-breaking spaces.
						String line = prefix + item.code.substring(1);
						ScaledTextView lbl = new ScaledTextView(GameView.context, 30);
						CharSequence cs = Html.fromHtml(line
								+ TextUtil.tint("&nbsp;&nbsp;" + TextUtil.formatNumber(item.amount), 0xff848483));
						cs = TextFormatter.format(cs);
						lbl.setText(cs);
						LinearLayout row = new LinearLayout(GameView.context);
						row.setGravity(Gravity.CENTER_VERTICAL);
						row.setPadding(p >> 1, p >> 1, p >> 1, p >> 1);
						// Rows 0, 2, 4 and so on get a translucent black background.
						if (rIdx % 2 == 0) {
							row.setBackgroundColor(0x70000000);
						}
						row.addView(lbl);
						rows.addView(row, -1, -2);
						row.setOnClickListener(new ItemSelectListener2(this, itemId, itemName));
						rIdx += 1;
					}
				}
				ScrollView scrollRoot = new ScrollView(GameView.context);
				scrollRoot.setSmoothScrollingEnabled(true);
				scrollRoot.setVerticalScrollBarEnabled(false);
				scrollRoot.setHorizontalScrollBarEnabled(false);
				scrollRoot.addView(rows);
				area.addView(scrollRoot);
				// Once a list is shown the catalog drop-down and target popup are hidden; when
				// items is null they stay as they were.
				LinearLayout miniBox2 = (LinearLayout) this.findViewById(100019);
				if (miniBox2 != null) {
					miniBox2.setVisibility(View.GONE);
				}
				LinearLayout miniBox = (LinearLayout) this.findViewById(100018);
				if (miniBox != null) {
					miniBox.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Rebuilds the bottom row for the current mode. The old field's text is saved first because
	 * removeAllViews discards it; an empty field leaves inputText unchanged. The row splits 62:38
	 * into input and buttons, and the message list is refreshed on every rebuild.
	 */
	public final void buildInputRow() {
		LinearLayout typeRow = (LinearLayout) this.findViewById(10000011);
		if (typeRow != null) {
			EditText existing = (EditText) this.findViewById(100024);
			if (existing != null && existing.getText() != null && existing.getText().toString() != null
					&& existing.getText().toString().length() > 0) {
				this.inputText = existing.getText().toString();
			}
			typeRow.removeAllViews();
			int p = (int) (20f * ImageRenderer.scale);
			typeRow.setPadding((int) (30f * ImageRenderer.scale), (int) (16f * ImageRenderer.scale), 0, p >> 1);
			LinearLayout left = new LinearLayout(GameView.context);
			LinearLayout right = new LinearLayout(GameView.context);
			typeRow.addView(left, new LinearLayout.LayoutParams(0, -1, 62f));
			typeRow.addView(right, new LinearLayout.LayoutParams(0, -1, 38f));
			this.refreshItems();
			// Label id 100022 is what resetTitle updates and arrow id 100021 is what toggleList
			// swaps; tapping the left part toggles the catalog list.
			if (this.mode == 2) {
				LinearLayout filterBox = new LinearLayout(GameView.context);
				filterBox.setBackgroundResource(0x7f0200fe);
				String filterText = Strings.getString(0x7f060088);
				if (this.selectedName != null && !"".equals(this.selectedName.trim())) {
					filterText = this.selectedName;
				}
				ScaledTextView filterLbl = new ScaledTextView(GameView.context, filterText);
				filterLbl.setId(100022);
				filterLbl.setPadding(p >> 2, p >> 2, 0, 0);
				filterBox.addView(filterLbl, new LinearLayout.LayoutParams(0, -2, 30f));
				ImageView arrow = new ImageView(GameView.context);
				arrow.setId(100021);
				arrow.setBackgroundResource(0x7f020100);
				LinearLayout arrowBox = new LinearLayout(GameView.context);
				arrowBox.addView(arrow);
				arrowBox.setGravity(Gravity.RIGHT);
				filterBox.addView(arrowBox, new LinearLayout.LayoutParams(0, -2, 10f));
				left.addView(filterBox, new LinearLayout.LayoutParams(0, -2, 38f));
				LinearLayout spacer = new LinearLayout(GameView.context);
				left.addView(spacer, new LinearLayout.LayoutParams(0, -2, 2f));
				left.setOnClickListener(new FilterClickListener(this));
			} else {
				// Mode 3 has no input: the row is hidden and nothing more is built.
				if (this.mode == 3) {
					LinearLayout typeBox = (LinearLayout) this.findViewById(10000011);
					if (typeBox != null) {
						typeBox.setVisibility(View.GONE);
					}
					return;
				}
			}
			// Re-shows the row in case an earlier mode-3 build hid it.
			LinearLayout typeBox = (LinearLayout) this.findViewById(10000011);
			if (typeBox != null) {
				typeBox.setVisibility(View.VISIBLE);
			}
			EditText input = new EditText(GameView.context);
			input.setTextColor(-1);
			input.setBackgroundResource(0x7f0200f8);
			input.setPadding(p, 0, 0, 0);
			input.setId(100024);
			input.setSingleLine(true);
			// The new field keeps id 100024 so the next rebuild can read its text back.
			input.setText(TextFormatter.format((CharSequence) this.inputText));
			left.addView(input, new LinearLayout.LayoutParams(0, -2, 60f));
			right.setPadding(p, 0, 0, 0);
			MyImageButton send = new MyImageButton(GameView.context, 0x7f020511);
			send.setPadding(p, 0, 0, 0);
			LinearLayout sendBox = new LinearLayout(GameView.context);
			sendBox.addView(send);
			right.addView(sendBox, new LinearLayout.LayoutParams(0, -2, 1));
			// Type 109 needs a recipient in SendClickListener; type 113 is rate-limited there.
			int cmd = this.mode == 2 ? 109 : 113;
			send.setOnClickListener(new SendClickListener(this, input, (short) cmd));
			ImageView toggle = new ImageView(GameView.context);
			toggle.setBackgroundResource(0x7f020016);
			toggle.setPadding(p, 0, 0, 0);
			LinearLayout ttBox = new LinearLayout(GameView.context);
			ttBox.addView(toggle);
			right.addView(ttBox, new LinearLayout.LayoutParams(0, -2, 1));
			toggle.setOnClickListener(new PanelToggleListener(this));
		}
	}

	/**
	 * Stores tabId in counterLimit and swaps in that tab's icon set, passing index tabId minus
	 * 10000000 (0 to 2) to updateButtons; any other id changes counterLimit only.
	 */
	public final void selectTab(int tabId) {
		this.counterLimit = tabId;
		if (tabId == 10000000) {
			this.iconIds = new int[] { 0x7f0200fd, 0x7f0200f6, 0x7f0200f9 };
			this.updateButtons(this.iconIds, tabId - 10000000, this.itemListener);
		} else if (tabId == 10000001) {
			this.iconIds = new int[] { 0x7f0200fc, 0x7f0200f7, 0x7f0200f9 };
			this.updateButtons(this.iconIds, tabId - 10000000, this.itemListener);
		} else if (tabId == 10000002) {
			this.iconIds = new int[] { 0x7f0200fc, 0x7f0200f6, 0x7f0200fa };
			this.updateButtons(this.iconIds, tabId - 10000000, this.itemListener);
		}
	}

	/**
	 * Fills and shows popup 100018 only when target is above 0 and nickname is non-blank, so
	 * setupPanel's call with 0 and null does nothing. The icon grid is hidden first so the
	 * overlays don't stack; then come the name, the id and five buttons, each boxed with 6 scaled
	 * pixels above and below.
	 */
	public final void showTarget(int target, String nickname) {
		if (target > 0) {
			if (nickname != null && !"".equals(nickname.trim())) {
				LinearLayout panel = (LinearLayout) this.findViewById(100018);
				if (panel != null) {
					panel.removeAllViews();
					panel.setVisibility(View.VISIBLE);
					LinearLayout filterBox = (LinearLayout) this.findViewById(100023);
					if (filterBox != null && filterBox.getVisibility() == View.VISIBLE) {
						filterBox.setVisibility(View.GONE);
					}
					int pad = (int) (6f * ImageRenderer.scale);
					ScaledTextView nameLbl = new ScaledTextView(GameView.context, nickname, 30);
					panel.addView(nameLbl, -2, -2);
					ScaledTextView idLbl = new ScaledTextView(GameView.context, "ID:&nbsp;" + target, 30);
					panel.addView(idLbl, -2, -2);
					ImageView handBtn = new ImageView(GameView.context);
					handBtn.setBackgroundResource(0x7f020017);
					LinearLayout handBox = new LinearLayout(GameView.context);
					handBox.setPadding(0, pad, 0, pad);
					handBox.addView(handBtn, -2, -2);
					panel.addView(handBox, -2, -2);
					handBtn.setOnClickListener(new TargetOptionListener(this, target, nickname, panel));
					ImageView okBtn = new ImageView(GameView.context);
					okBtn.setBackgroundResource(0x7f0204ca);
					LinearLayout okBox = new LinearLayout(GameView.context);
					okBox.setPadding(0, pad, 0, pad);
					okBox.addView(okBtn, -2, -2);
					panel.addView(okBox, -2, -2);
					// ItemSelectListener makes this player the recipient and rebuilds the input
					// row in mode 2.
					okBtn.setOnClickListener(new ItemSelectListener(this, target, nickname, panel));
					ImageView yesBtn = new ImageView(GameView.context);
					yesBtn.setBackgroundResource(0x7f020459);
					LinearLayout yesBox = new LinearLayout(GameView.context);
					yesBox.setPadding(0, pad, 0, pad);
					yesBox.addView(yesBtn, -2, -2);
					panel.addView(yesBox, -2, -2);
					yesBtn.setOnClickListener(new ItemRemoveListener(this, target, panel));
					ImageView noBtn = new ImageView(GameView.context);
					noBtn.setBackgroundResource(0x7f020438);
					LinearLayout noBox = new LinearLayout(GameView.context);
					noBox.setPadding(0, pad, 0, pad);
					noBox.addView(noBtn, -2, -2);
					panel.addView(noBox, -2, -2);
					noBtn.setOnClickListener(new ItemActionListener(this, target, panel));
					ImageView closeBtn = new ImageView(GameView.context);
					closeBtn.setBackgroundResource(0x7f0200f3);
					LinearLayout closeBox = new LinearLayout(GameView.context);
					closeBox.setPadding(0, pad, 0, pad);
					closeBox.addView(closeBtn, -2, -2);
					panel.addView(closeBox, -2, -2);
					closeBtn.setOnClickListener(new DismissListener(this, panel));
				}
			}
		}
	}

	/**
	 * Lays out every container through setupPanel before mode is assigned, so setup never depends
	 * on the mode.
	 */
	public MarketPanel(Context context, int mode) {
		super(context, (short) 20012, true);
		int initialTab = this.tabIcons[0];
		this.setupPanel(context, initialTab, this.tabIcons, this.backgroundStates, 0, this.iconIds, this.itemListener);
		this.mode = mode;
	}

	/**
	 * Draws nothing; all content is child views.
	 */
	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	/**
	 * Refills catalog drop-down 100019 while GameState.player is set. forceToggle flips its
	 * visibility and swaps arrow 100021; false only rebuilds contents. Contents are a fetch
	 * request with loading indicator, an info line for an empty catalog, or a scrolling tile list.
	 */
	public final void toggleList(boolean forceToggle) {
		if (GameState.player != null) {
			LinearLayout miniBox = (LinearLayout) this.findViewById(100019);
			if (miniBox != null) {
				miniBox.removeAllViews();
				if (forceToggle) {
					ImageView icon = (ImageView) this.findViewById(100021);
					if (miniBox.getVisibility() != View.GONE && miniBox.getVisibility() != View.INVISIBLE) {
						miniBox.setVisibility(View.GONE);
						if (icon != null) {
							icon.setBackgroundResource(0x7f020100);
						}
					} else {
						miniBox.setVisibility(View.VISIBLE);
						if (icon != null) {
							icon.setBackgroundResource(0x7f0200ff);
						}
					}
				}
				int p = (int) (20f * ImageRenderer.scale);
				// Request the list again when it was never fetched or is older than two minutes
				if (Catalog.lastFetchTime <= 0L
						|| System.currentTimeMillis() - Catalog.lastFetchTime > 120000L) {
					// E.g. a fetch 90 s ago (90000 ≤ 120000 ms) uses the cache, one 150 s ago
					// requests again; stamping on send stops repeat taps queueing duplicate
					// requests.
					String query = GameState.buildRequest((byte) 1, (byte) 0, (byte) 0, (byte) 100,
							TextUtil.bytesToString(new byte[] { 0, 0, 0, 1 }), false, 0);
					GameView.showLoading(miniBox, GameView.context);
					GameView.addQueuedText(query);
					Catalog.lastFetchTime = System.currentTimeMillis();
				} else if (Catalog.items.size() == 0) {
					ScaledTextView info = new ScaledTextView(GameView.context, Strings.getString(0x7f060089));
					info.setPadding(p << 1, p << 2, 0, 0);
					miniBox.addView(info);
				} else {
					miniBox.setOrientation(LinearLayout.VERTICAL);
					LinearLayout scrollBody = new LinearLayout(GameView.context);
					scrollBody.setPadding(p, (int) (4f * ImageRenderer.scale), p, (int) (4f * ImageRenderer.scale));
					scrollBody.setOrientation(LinearLayout.VERTICAL);
					ArrayList catalogItems = Catalog.getItems();
					ImageView topLine = new ImageView(GameView.context);
					topLine.setBackgroundResource(0x7f0201b1);
					miniBox.addView(topLine);
					// A null card gets an empty tile with no listener; every tile is followed by a
					// 4-scaled-pixel gap.
					for (int q = 0; q < catalogItems.size(); q++) {
						CardItem card = (CardItem) catalogItems.get(q);
						CopyStateListener copyListener = new CopyStateListener(this, card);
						LinearLayout tile;
						if (card == null) {
							tile = new LinearLayout(GameView.context);
						} else {
							tile = new LinearLayout(GameView.context);
							tile.setPadding((int) (10f * ImageRenderer.scale), (int) (10f * ImageRenderer.scale), 0, 0);
							tile.setOrientation(LinearLayout.VERTICAL);
							String name = card.name;
							// Positive duration shows a bracketed label; otherwise the level
							// truncated to int after "Lv:".
							if (card.duration > 0L) {
								name += TextUtil.bracket("&nbsp;["
										+ Strings.getString(0x7f06005b) + "]");
							} else {
								name += "&nbsp;" + TextUtil.levelLabel("Lv:" + (int) card.level);
							}
							ScaledTextView label = new ScaledTextView(GameView.context, name);
							label.setPadding(0, 0, 0, (int) (10f * ImageRenderer.scale));
							label.setTextSize(0, 28f);
							tile.addView(label);
							tile.setOnClickListener(copyListener);
							tile.setBackgroundResource(0x7f0201b0);
						}
						scrollBody.addView(tile);
						scrollBody.addView(new ImageView(GameView.context), -2, (int) (4f * ImageRenderer.scale));
					}
					ScrollView scrollRoot = new ScrollView(GameView.context);
					scrollRoot.setSmoothScrollingEnabled(true);
					scrollRoot.setVerticalScrollBarEnabled(false);
					scrollRoot.setHorizontalScrollBarEnabled(false);
					scrollRoot.addView(scrollBody);
					miniBox.addView(scrollRoot);
				}
			}
		}
	}

	/**
	 * Shows the recipient when selectedId2 is above 0 and the name is non-empty, else the default
	 * text, and closes the list; the label exists only after a mode-2 buildInputRow, otherwise
	 * nothing changes.
	 */
	public final void resetTitle() {
		ScaledTextView label = (ScaledTextView) this.findViewById(100022);
		if (label != null) {
			if (this.selectedId2 > 0 && this.selectedName != null && !"".equals(this.selectedName)) {
				label.setText(this.selectedName);
			} else {
				label.setText(0x7f060088);
			}
			LinearLayout miniBox = (LinearLayout) this.findViewById(100019);
			if (miniBox != null) {
				miniBox.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onShow() {
		long now = System.currentTimeMillis();
		// Invalidates only while redrawPending is set and 1000 ms have passed; a call 500 ms after
		// the last is skipped.
		if ((lastInvalidateTime <= 0L || now - lastInvalidateTime >= 1000L) && redrawPending) {
			lastInvalidateTime = now;
			this.postInvalidate();
		}
	}

	@Override
	public final void onHide() {
	}

	/**
	 * Adds input row 10000011 at the bottom, cancel button 100020, then popup 100018, list 100019
	 * and icon grid 100023, the three overlays starting hidden above the row.
	 */
	@Override
	public final void setupPanel(Context context, int initialTab, int[] tabIcons, int[][] bgStates, int startTab,
			int[] iconIds, View.OnClickListener listener) {
		super.buildPanel(context, initialTab, tabIcons, bgStates, startTab, iconIds, listener, false);
		LinearLayout typeRow = new LinearLayout(context);
		typeRow.setBackgroundResource(0x7f0200f1);
		typeRow.setId(10000011);
		RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(-1, -2);
		rowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rowParams.addRule(RelativeLayout.LEFT_OF, 1000003);
		this.addView(typeRow, rowParams);
		ImageView cancel = new ImageView(context);
		cancel.setBackgroundResource(0x7f0200fb);
		cancel.setId(100020);
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(-2, -2);
		// The overlays sit left of view 1000000 or 1000001 depending on showCancel, and above the
		// input row.
		if (this.showCancel) {
			cancelParams.addRule(RelativeLayout.LEFT_OF, 1000000);
		} else {
			cancelParams.addRule(RelativeLayout.LEFT_OF, 1000001);
		}
		this.addView(cancel, cancelParams);
		cancel.setOnClickListener(new SoundToggleListener2(this, cancel));
		int p = (int) (20f * ImageRenderer.scale);
		LinearLayout miniBox = new LinearLayout(GameView.context);
		miniBox.setId(100018);
		miniBox.setOrientation(LinearLayout.VERTICAL);
		miniBox.setPadding(p >> 1, p, p >> 1, p);
		miniBox.setGravity(Gravity.CENTER);
		miniBox.setBackgroundResource(0x7f0200f4);
		RelativeLayout.LayoutParams miniParams = new RelativeLayout.LayoutParams(-2, -2);
		if (this.showCancel) {
			miniParams.addRule(RelativeLayout.LEFT_OF, 1000000);
		} else {
			miniParams.addRule(RelativeLayout.LEFT_OF, 1000001);
		}
		miniParams.addRule(RelativeLayout.ABOVE, 10000011);
		miniParams.setMargins(0, 0, (int) (10f * ImageRenderer.scale), 0);
		this.addView(miniBox, miniParams);
		this.showTarget(0, null);
		miniBox.setVisibility(View.GONE);
		LinearLayout listBox = new LinearLayout(GameView.context);
		listBox.setId(100019);
		listBox.setBackgroundResource(0x7f0201af);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-2, ImageRenderer.centerY);
		listParams.addRule(RelativeLayout.ALIGN_LEFT);
		listParams.addRule(RelativeLayout.ABOVE, 10000011);
		listParams.setMargins((int) (30f * ImageRenderer.scale), 0, 0, 0);
		this.addView(listBox, listParams);
		listBox.setVisibility(View.GONE);
		LinearLayout iconGrid = new LinearLayout(GameView.context);
		iconGrid.setId(100023);
		iconGrid.setBackgroundResource(0x7f020000);
		iconGrid.setVisibility(View.GONE);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ImageRenderer.centerX,
				ImageRenderer.centerY);
		if (this.showCancel) {
			iconParams.addRule(RelativeLayout.LEFT_OF, 1000000);
		} else {
			iconParams.addRule(RelativeLayout.LEFT_OF, 1000001);
		}
		iconParams.addRule(RelativeLayout.ABOVE, 10000011);
		this.addView(iconGrid, iconParams);
		iconGrid.setOrientation(LinearLayout.VERTICAL);
		LinearLayout lastRow = null;
		// Four tiles per row: e.g. 10 images give rows starting at 0, 4 and 8, the last holding
		// two cells; each cell passes its index to InputInsertListener.
		for (int idx = 0; idx < ImageRenderer.tileImages.length; idx++) {
			if (idx % 4 == 0) {
				lastRow = new LinearLayout(GameView.context);
				iconGrid.addView(lastRow, new LinearLayout.LayoutParams(-1, 0, 1f));
			}
			LinearLayout cell = new LinearLayout(GameView.context);
			cell.setGravity(Gravity.CENTER);
			ImageView icon = new ImageView(GameView.context);
			icon.setImageBitmap(ImageRenderer.tileImages[idx]);
			cell.addView(icon);
			lastRow.addView(cell, new LinearLayout.LayoutParams(0, -1, 1f));
			cell.setOnClickListener(new InputInsertListener(this, idx, iconGrid));
		}
		// Taps on the panel not taken by a child go to HideLayoutsListener with the three
		// overlays.
		this.setOnClickListener(new HideLayoutsListener(this, miniBox, listBox, iconGrid));
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reload needs paused false, redrawPending set and 1000 ms since the last; clearing the
		// flag makes one send cause one reload.
		if (!paused) {
			long now = System.currentTimeMillis();
			if (lastDrawTime2 <= 0L || now - lastDrawTime2 >= 1000L) {
				if (redrawPending) {
					this.refreshItems();
					lastDrawTime2 = System.currentTimeMillis();
					redrawPending = false;
				}
			}
		}
	}

}
