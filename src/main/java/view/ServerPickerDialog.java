/*
 * Builds a full-screen server picker on top of ServerSelectPanel entirely from child views. It
 * lays out a background and a close button, then a header row showing the preselected server, then
 * a scrolling three-column grid of every non-null server with optional badge and number images.
 * Each clickable text carries its list index as a tag, so the click listeners can post this dialog
 * under 20047 and call panel.selectItem with that index. The show, hide and draw hooks do nothing.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.List;

import ralronia.core.ImageLoader;
import ralronia.core.GameConfig;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.TextUtil;

public final class ServerPickerDialog extends BasePanel {
	/**
	 * Ids used as anchors for relative rules: the grid's scroll view is the anchor for the mask
	 * image placed above it, and the selector image is the anchor for the header row and the vip
	 * image placed below it.
	 */
	public static int scrollViewId = 800000;
	public static int selectorViewId = 800001;
	/**
	 * Panel whose selection the grid and header listeners change; they skip the change when it is
	 * null.
	 */
	public ServerSelectPanel panel = null;

	public ServerPickerDialog(Context context, ServerSelectPanel panel) {

		super(context, (short) 20047, false);
		final int MARGIN = 20;
		this.panel = panel;
		final float scale = ImageRenderer.scale;

		// The background fills the whole dialog, so taps not taken by a child reach
		// DialogCloseClickListener.
		ImageView bkg = new ImageView(GameView.context);
		bkg.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(2130838573)));
		RelativeLayout.LayoutParams bkgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		bkg.setOnClickListener(new DialogCloseClickListener(this));
		addView(bkg, bkgParams);

		ImageView btnClose = new ImageView(GameView.context);
		btnClose.setBackgroundResource(2130837944);
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnParams.setMargins(0, (int) (MARGIN * scale), (int) (MARGIN * scale), 0);
		addView(btnClose, btnParams);
		btnClose.setOnClickListener(new DialogBackgroundClickListener(this));

		// Base spacing: with scale 1.0 it is 20 px, and later steps use halves, quarters and
		// doubles of it.
		int pad = (int) (20 * ImageRenderer.scale);
		ImageView cardSelector = new ImageView(GameView.context);
		cardSelector.setId(selectorViewId);
		cardSelector.setBackgroundResource(2130838809);
		RelativeLayout.LayoutParams rp;
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.setMargins(0, pad, 0, 0);
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(cardSelector, rp);

		// prefer the saved server, otherwise the last non-empty entry
		List<String> servers = GameState.getServerList();
		// If every entry is null or empty, item stays null and selected stays 0.
		String item = null;
		int selected = 0;
		// Uses the same selection rule as ServerSelectPanel.
		for (int i = 0; i < servers.size(); i++) {
			String entry = servers.get(i);
			if (entry != null && entry.length() != 0) {
				item = entry;
				selected = i;
				// The match is a substring test. With serverName "S2" and entries "a", "", "S2 b",
				// "c", the loop stops at index 2; with no match it ends on "c" at index 3.
				if (GameConfig.serverName == null || item.indexOf(GameConfig.serverName) < 0) continue;
				break;
			}
		}
		LinearLayout container = new LinearLayout(GameView.context);
		container.setGravity(Gravity.CENTER_VERTICAL);
		container.setPadding(pad, pad >> 1, pad, pad >> 1);
		container.setBackgroundResource(2130837512);
		// The header row is ImageRenderer.centerX wide and sits under the selector image.
		rp = new RelativeLayout.LayoutParams(ImageRenderer.centerX, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.BELOW, selectorViewId);
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.setMargins(0, pad, 0, 0);
		addView(container, rp);

		ImageView vip = new ImageView(GameView.context);
		vip.setBackgroundResource(2130838807);
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.BELOW, selectorViewId);
		// Left offset is one and a half centerX minus 40 scaled pixels; for centerX 480 and scale
		// 1.0 that is 480 + 240 - 40 = 680.
		rp.setMargins(ImageRenderer.centerX + (ImageRenderer.centerX >> 1) - (int) (40 * ImageRenderer.scale), pad >> 2, 0, 0);
		addView(vip, rp);

		ImageView v = new ImageView(GameView.context);
		v.setBackgroundResource(2130838808);
		container.addView(v);

		ScaledTextView tv = new ScaledTextView(GameView.context, item);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(ImageRenderer.centerX >> 3, 0, 0, 0);
		// The tag lets ServerItemClickListener re-select the same index.
		tv.setTag(selected);
		container.addView(tv);
		tv.setOnClickListener(new ServerItemClickListener(this));

		RelativeLayout rLayout = new RelativeLayout(GameView.context);
		final ScrollView scrollView = new ScrollView(GameView.context);
		scrollView.setId(scrollViewId);
		scrollView.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(2130838991)));
		scrollView.setSmoothScrollingEnabled(true);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.addView(rLayout);
		short screenWidth = ImageRenderer.screenWidth;
		// The grid takes 65% of the screen height, for example 416 px on a 640 px screen, pinned
		// to the bottom.
		int scrollViewHeight = ImageRenderer.screenHeight * 65 / 100;
		rp = new RelativeLayout.LayoutParams(screenWidth, scrollViewHeight);
		rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(scrollView, rp);

		// tabPadding first serves as the grid's horizontal padding (twice pad) and is then reused
		// below as the cell width.
		int tabPadding = pad << 1;
		rLayout.setPadding(tabPadding, pad, tabPadding, pad);

		ImageView vipMask = new ImageView(GameView.context);
		vipMask.setBackgroundResource(2130838805);
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.ABOVE, scrollViewId);
		addView(vipMask, rp);

		// three-column grid of server entries
		tabPadding = screenWidth / 3 - tabPadding;
		// For width 960 and pad 20: cell width 320 - 40 = 280, cell height 280 / 6 = 46, column
		// pitch 320, row pitch 46 + 20 = 66.
		int tabHeight = tabPadding / 6;
		int cW = screenWidth / 3;
		int cH = tabHeight + pad;
		for (int ii = 0; ii < servers.size(); ii++) {
			// Null entries are skipped but keep their index, so they leave an empty cell and the
			// tags still match list positions.
			if ((item = servers.get(ii)) != null) {
				tv = new ScaledTextView(GameView.context, item);
				tv.setTag(ii);
				tv.setBackgroundResource(2130837512);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(pad, 0, 0, 0);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tabPadding, tabHeight);
				// Entry 4 lands in column 4 % 3 = 1 and row 4 / 3 = 1, which gives margins of 320
				// and 66 in the example above.
				params.setMargins((ii % 3) * cW, (ii / 3) * cH, 0, 0);
				rLayout.addView(tv, params);
				// A badge needs both arrays present and long enough for this index; otherwise the
				// cell has only text.
				if (TextUtil.serverVips != null && ii < TextUtil.serverVips.length && TextUtil.serverLevels != null && ii < TextUtil.serverLevels.length) {
					// 0 and 1 are passed as defaults for the vip key and the level value.
					int key = TextUtil.valueOrDefault(TextUtil.serverVips[ii], 0);
					int value = TextUtil.valueOrDefault(TextUtil.serverLevels[ii], 1);
					// Only a positive key adds the icon and its number.
					if (key > 0) {
						ImageView ic = new ImageView(GameView.context);
						ic.setBackgroundResource(TextUtil.iconFor(key));
						params = new RelativeLayout.LayoutParams(tabHeight, tabHeight);
						// The square icon straddles the cell's right edge by half its size; in the
						// example for entry 4, left = 320 + 280 - 23 = 577 and top = 66 + 11 = 77.
						params.setMargins((ii % 3) * cW + tabPadding - (tabHeight >> 1), (ii / 3) * cH + (tabHeight >> 2), 0, 0);
						rLayout.addView(ic, params);
						
						LinearLayout number = new LinearLayout(GameView.context);
						drawNumber(number, value);
						params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						// The number uses the same left offset but a smaller top shift (tabHeight
						// / 16), so it sits higher than the icon.
						params.setMargins((ii % 3) * cW + tabPadding - (tabHeight >> 1), (ii / 3) * cH + (tabHeight >> 4), 0, 0);
						rLayout.addView(number, params);
					}
				}
				
				tv.setOnClickListener(new ServerGridClickListener(this));
			}
		}
	}

	/**
	 * Clears the layout, then adds one image per decimal digit from left to right, so 27 yields an
	 * image for '2' and then one for '7'. A negative number leaves the layout empty.
	 */
	private static void drawNumber(LinearLayout linearLayout, int number) {
		if (linearLayout == null) return;
		linearLayout.removeAllViews();
		if (number < 0) return;
		char[] chars = String.valueOf(number).toCharArray();
		int resId = 2130839092;
		for (int i = 0; i < chars.length; i++) {
			switch (chars[i]) {
				case '1': {
					resId = 2130839093;
					break;
				}
				case '2': {
					resId = 2130839094;
					break;
				}
				case '3': {
					resId = 2130839097;
					break;
				}
				case '4': {
					resId = 2130839098;
					break;
				}
				case '5': {
					resId = 2130839099;
					break;
				}
				case '6': {
					resId = 2130839100;
					break;
				}
				case '7': {
					resId = 2130839101;
					break;
				}
				case '8': {
					resId = 2130839102;
					break;
				}
				case '9': {
					resId = 2130839103;
					break;
				}
				// '0' and any other character share one image; String.valueOf of a non-negative
				// int gives only digits.
				case '0':
				default: {
					resId = 2130839092;
					break;
				}
			}
			ImageView iv = new ImageView(GameView.context);
			iv.setBackgroundResource(resId);
			linearLayout.addView(iv);
		}
		
	}

	/**
	 * Nothing happens on show, hide or draw, because the constructor builds everything as child
	 * views.
	 */
	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}
}
