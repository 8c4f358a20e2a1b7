/*
 * Lays out the role selection card: six element slots in three rows of two with an element icon on
 * each row's middle seam, a large character picture on the right, a name label with an icon above
 * it, and confirm, close and cycle buttons. refresh derives every size from
 * ImageRenderer.screenHeight and scale, and picks images by comparing each slot's element type and
 * stage with the role's. Confirm (800003) and close (800004) share one ActionClickListener2, which
 * reads currentItem, while CycleItemListener moves currentIndex and calls refresh again.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ralronia.core.ImageLoader;
import ralronia.core.RoleInfo;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;

/**
 * Shows one hero card, the entry of GameView.cardList at currentIndex, and rebuilds every child
 * view on each refresh.
 */
public final class HeroCardView extends BasePanel {
	RelativeLayout.LayoutParams layoutParams = null;
	/**
	 * Created once in the constructor and attached again on every refresh, so both buttons report
	 * to the same handler.
	 */
	ActionClickListener2 clickHandler = null;
	ImageButton actionButton = null;
	/**
	 * stage and element mirror the current role after each refresh and decide which slot, icon and
	 * picture images are used.
	 */
	public byte stage = 1;
	public byte element = 1;
	public String label = "";
	/**
	 * Also read by ActionClickListener2, which does nothing while it is null.
	 */
	public RoleInfo currentItem = null;
	public int currentIndex = 0;
	// pairs of (element type, stage), one pair per slot
	public static final int[] slotTable = new int[] { 1, 0, 1, 1, 2, 0, 2, 1, 3,
			0, 3, 1, };

	public HeroCardView(Context context) {
		super(context, (short) 20053, true);
		clickHandler = new ActionClickListener2(this);
		setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(2130838989)));
		refresh();
	}

	@Override
	public final BasePanel self() {
		return this;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	public final void refresh() {
		// Clearing first keeps repeated refreshes from stacking children; a null entry at
		// currentIndex leaves the card empty after this.
		removeAllViews();
		currentItem = (RoleInfo) GameView.cardList.get(currentIndex);
		if (currentItem != null) {
			stage = currentItem.stage;
			element = currentItem.element;
			int btnWidth = (int) (20 * ImageRenderer.scale);
			int rowGap = (int) (10 * ImageRenderer.scale);
			// Example with scale 1 and screenHeight 480: btnWidth 20, rowGap 10, slotHeight
			// (480-40)/3-10 = 136, slotWidth 136*171/197 = 118, attrHeight 118*64/171 = 44,
			// attrWidth 44*127/64 = 87. Integer division truncates at each step.
			int slotHeight = (ImageRenderer.screenHeight - (btnWidth << 1)) / 3
					- rowGap;
			int slotWidth = slotHeight * 171 / 197;
			int attrHeight = slotWidth * 64 / 171;
			int attrWidth = attrHeight * 127 / 64;
			// slot images, two per row
			for (int i = 0; i < HeroCardView.slotTable.length; i += 2) {
				ImageView slot = new ImageView(GameView.context);
				// the slot image receives the id here
				slot.setId(800005 + i);
				int type = HeroCardView.slotTable[i];
				// This local stage shadows the field, so the role's stage is read as this.stage in
				// the comparisons below.
				int stage = HeroCardView.slotTable[i + 1];
				int slotBg = 0;
				if (type == 1) {
					// A slot gets its highlighted image only when both its type and its stage
					// equal the role's; other slots of that type get the plain image for their
					// stage.
					if (element == type && this.stage == stage) {
						slotBg = stage == 0 ? 2130837976
								: 2130837979;
					} else {
						slotBg = stage != 0 ? 2130837980
								: 2130837977;
					}
				} else if (type == 2) {
					if (element == type && this.stage == stage) {
						slotBg = stage == 0 ? 2130837982
								: 2130837985;
					} else {
						slotBg = stage == 0 ? 2130837983
								: 2130837986;
					}
				} else if (type == 3) {
					if (element == type && this.stage == stage) {
						slotBg = stage == 0 ? 2130837988
								: 2130837991;
					} else {
						slotBg = stage == 0 ? 2130837989
								: 2130837992;
					}
				} else
					slotBg = 2130837977;
				slot.setBackgroundResource(slotBg);

				RelativeLayout.LayoutParams slotLayout = new RelativeLayout.LayoutParams(slotWidth,
						slotHeight);
				// The column comes from (i/2)%2 and the row from i/4, so i = 0 and 2 fill row 0, 4
				// and 6 row 1, and 8 and 10 row 2.
				int marginLeft = (i / 2) % 2 == 0 ? 0 : slotWidth;
				// Example: i = 6 is slot 3, in column 1 of row 1, so left is slotWidth and top is
				// slotHeight + rowGap. Both are then offset by the button margins.
				int marginTop = (i / 4) * (slotHeight + rowGap);
				slotLayout.setMargins(marginLeft + (btnWidth << 1),
						marginTop + btnWidth, 0, 0);

				addView(slot, slotLayout);

				// element icon between the two slots of a row
				if ((i / 2) % 2 == 1) {
					// Added after the row's second slot, so it draws over both; its highlight
					// depends only on the element type, not the stage.
					slot = new ImageView(GameView.context);
					slotBg = HeroCardView.slotTable[i];
					slotBg = slotBg == 1 ? (this.element == slotBg ? 2130838974
							: 2130838975)
							: (slotBg == 2 ? (this.element == slotBg ? 2130838966
									: 2130838967)
									: (slotBg == 3 ? (this.element == slotBg ? 2130838970
											: 2130838971)
											: 2130838975));
					slot.setBackgroundResource(slotBg);
					// Width is attrHeight and height attrWidth, and the left edge is the seam
					// minus half that width, centring the icon on it; with the numbers above, 40 +
					// 118 - 22 = 136.
					RelativeLayout.LayoutParams attrLayout = new RelativeLayout.LayoutParams(attrHeight, attrWidth);
					attrLayout.setMargins(
							(btnWidth << 1) + slotWidth - (attrHeight >> 1),
							(i / 4) * (slotHeight + rowGap) + btnWidth, 0, 0);
					addView(slot, attrLayout);
				}
			}

			// character picture
			ImageView img = new ImageView(GameView.context);
			byte ele = this.element;
			byte stage = this.stage;
			int bg = 0;
			if (ele == 1) {
				bg = stage != 0 ? 2130837978 : 2130837975;
			} else if (ele == 2) {
				bg = stage == 0 ? 2130837981 : 2130837984;
			} else if (ele == 3) {
				bg = stage == 0 ? 2130837987 : 2130837990;
			} else {
				bg = 2130837975;
			}
			img.setBackgroundResource(bg);
			// The picture is screenHeight tall with width in ratio 820:648, e.g. 607 wide for a
			// height of 480, aligned to the right edge.
			RelativeLayout.LayoutParams roleLayout = new RelativeLayout.LayoutParams(
					ImageRenderer.screenHeight * 820 / 648,
					ImageRenderer.screenHeight);
			roleLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addView(img, roleLayout);

			// buttons
			ImageView btnOk = new ImageView(GameView.context);
			btnOk.setBackgroundResource(2130837800);
			// Ids 800003 and 800004 are the two cases ActionClickListener2 switches on.
			btnOk.setId(800003);
			btnOk.setOnClickListener(clickHandler);
			RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonLayout.setMargins(0, 0, (int) (40 * ImageRenderer.scale),
					(int) (40 * ImageRenderer.scale));
			addView(btnOk, buttonLayout);

			// This local label shadows the field of the same name, which refresh leaves unchanged.
			String label = currentItem.name + "(Lv: " + (int) currentItem.level + ")";
			ScaledTextView labelTextView = new ScaledTextView(GameView.context,
					label);
			// labelIcon's ABOVE rule below refers to 800001, so the two ids must stay in step.
			labelTextView.setId(800001);
			labelTextView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			labelTextView.setBackgroundResource(2130838978);
			buttonLayout = new RelativeLayout.LayoutParams(ImageRenderer.screenWidth / 3,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Starts right of the two slot columns plus 50 scaled units; with the earlier numbers,
			// 40 + 236 + 50 = 326.
			buttonLayout.setMargins((btnWidth << 1) + (slotWidth << 1)
					+ (int) (50 * ImageRenderer.scale), 0, 0,
					(int) (40 * ImageRenderer.scale));
			addView(labelTextView, buttonLayout);

			ImageView labelIcon = new ImageView(GameView.context);
			ele = this.element;
			stage = this.stage;
			if (ele == 1) {
				bg = stage != 0 ? 2130838976 : 2130838973;
			} else if (ele == 2) {
				bg = stage == 0 ? 2130838965 : 2130838968;
			} else if (ele == 3) {
				bg = stage == 0 ? 2130838969 : 2130838972;
			} else {
				bg = 2130838973;
			}
			labelIcon.setBackgroundResource(bg);
			buttonLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonLayout.addRule(RelativeLayout.ABOVE, 800001);
			buttonLayout.setMargins((slotWidth << 1) + (btnWidth << 1)
					+ (int) (50 * ImageRenderer.scale), 0, 0, btnWidth);
			addView(labelIcon, buttonLayout);

			ImageButton closeButton = new ImageButton(GameView.context);
			closeButton.setBackgroundResource(2130837944);
			closeButton.setId(800004);
			closeButton.setOnClickListener(clickHandler);
			buttonLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonLayout.setMargins(0, (int) (20 * ImageRenderer.scale),
					(int) (20 * ImageRenderer.scale), 0);
			addView(closeButton, buttonLayout);

			ImageButton changeButton = new ImageButton(GameView.context);
			changeButton.setBackgroundResource(2130838626);
			buttonLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(changeButton, buttonLayout);

			// The cycle button needs no id because its own listener handles it instead of the
			// shared switch.
			changeButton.setOnClickListener(new CycleItemListener(this));
		}
	}

}
