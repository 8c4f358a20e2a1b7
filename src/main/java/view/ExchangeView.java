/*
 * Builds an exchange panel with a header and a grid of up to eight card slots filled from items4.
 * refresh redraws the header and then the cards. activeCard chooses between a refill button with
 * the player's stamina and a count out of 3, and it also decides whether the empty grid offers
 * that button. The first renderCards call only shows a loading view, so slots appear from the
 * second call on.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.ItemSlot;

import java.util.ArrayList;

public final class ExchangeView extends BasePanel {
	public static long timestamp = 0;
	/**
	 * ItemSlot entries for the grid; only the first eight are shown, and null or empty gives the
	 * empty-state message.
	 */
	public ArrayList items4 = null;
	/**
	 * When null, both the header and the empty grid show the refill button and stamina text; when
	 * set, the header shows its count out of 3.
	 */
	public ItemSlot activeCard = null;
	int animFrames[][] = {{2130838988, 300}, {2130838987, 700}};
	int imageIds[] = {2130838926};
	/**
	 * Set by the first renderCards call, which shows loading instead of cards.
	 */
	boolean initialized = false;

	public ExchangeView(Context context) {
		super(context, (short) 20060, true);
		// imageIds[0] is passed both alone and as the whole array, with animFrames pairing a
		// resource with a number.
		this.buildPanel(context, imageIds[0], imageIds, this.animFrames, 5, null, null, true);

		// If the view with this id is missing, the panel simply has no help action.
		MyImageButton helpButton = (MyImageButton) this.findViewById(1000000);
		if (helpButton != null) {
			helpButton.setOnClickListener(new HelpClickListener2(this));
		}
	}

	/**
	 * Used by the refill buttons in both renderHeader and renderCards.
	 */
	private View.OnClickListener createRetryListener() {
		return new ShopBuyClickListener(this);
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void onShow() {
	}

	/**
	 * Header before cards; both look up their containers by id and do nothing if the container is
	 * absent.
	 */
	public final void refresh() {
		this.renderHeader();
		this.renderCards();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	public final void renderHeader() {
		LinearLayout headerBox = (LinearLayout) this.findViewById(10000010);
		if (headerBox != null) {
			// Cleared first so repeated calls rebuild rather than stack views.
			headerBox.removeAllViews();
			headerBox.setOrientation(LinearLayout.VERTICAL);
			headerBox.setGravity(Gravity.CENTER);
			headerBox.setBackgroundResource(2130838675);

			// Top area with the image
			LinearLayout imageBox = new LinearLayout(this.getContext());
			imageBox.setGravity(Gravity.CENTER);
			// Weight 4 against the lower row's weight 1 gives the image area four fifths of the
			// height.
			headerBox.addView(imageBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 4.0f));

			// Image
			ImageView imageView = new ImageView(this.getContext());
			imageBox.addView(imageView);

			if (this.activeCard == null) {
				// Bottom area with the button
				LinearLayout buttonBox = new LinearLayout(this.getContext());
				buttonBox.setOrientation(LinearLayout.VERTICAL);
				buttonBox.setGravity(Gravity.CENTER);
				headerBox.addView(buttonBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
				LinearLayout buttonLayer = new LinearLayout(this.getContext());
				buttonBox.addView(buttonLayer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				ImageView refillButton = new ImageView(GameView.context);
				refillButton.setBackgroundResource(2130838634);
				refillButton.setOnClickListener(this.createRetryListener());
				buttonLayer.addView(refillButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				// Text below the button
				LinearLayout textBox = new LinearLayout(this.getContext());
				buttonBox.addView(textBox, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Reads GameState.player.stamina directly, so player must be set when no
				// activeCard is present.
				String currText = Strings.getString(2131102236, TextUtil.formatValue(GameState.player.stamina, 50));
				ScaledTextView msg = new ScaledTextView(GameView.context, currText);
				msg.setBackgroundResource(2130838615);
				msg.setGravity(Gravity.CENTER);
				textBox.addView(msg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				LinearLayout infoBox = new LinearLayout(this.getContext());
				infoBox.setGravity(Gravity.CENTER);
				headerBox.addView(infoBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1.0f));
				// A count of 2 reads "2 / 3" after the label.
				String currText = (this.activeCard.getCount() + " / " + 3);
				currText = Strings.getString(2131102251, 0XFFFFFF) + " " + currText;
				ScaledTextView msg = new ScaledTextView(GameView.context, currText);
				msg.setGravity(Gravity.CENTER);
				infoBox.addView(msg, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	public final void renderCards() {
		LinearLayout cardBox = (LinearLayout) this.findViewById(10000011);

		if (cardBox != null) {
			// The first call only shows the loading view
			if (!initialized) {
				initialized = true;
				GameView.showLoading(cardBox, GameView.context);
				GameView.addQueuedText(GameState.getQueuedText());
				return;
			}

			// Cleared each time so refresh replaces the previous grid.
			cardBox.removeAllViews();
			cardBox.setOrientation(LinearLayout.VERTICAL);
			cardBox.setGravity(Gravity.CENTER);

			if (this.items4 != null && this.items4.size() > 0) {
				LinearLayout layer = null;

				// Always eight slots in two rows of four: a new row starts at i = 0 and i = 4, so
				// layer is set before its first use.
				for (int i = 0; i < 8; i++) {
					if (i % 4 == 0) {
						layer = new LinearLayout(this.getContext());
						layer.setOrientation(LinearLayout.HORIZONTAL);
						cardBox.addView(layer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
					}

					// get an item only if possible
					ItemSlot currItem = (i < this.items4.size()) ? (ItemSlot) this.items4.get(i) : null;

					// Card slot box
					LinearLayout slotBox = new LinearLayout(this.getContext());
					// With scale 2 this gives 8 pixels top and bottom and 4 on each side, so
					// adjacent slots share an 8 pixel gap.
					int padding = (int) (ImageRenderer.scale * 4.0f);
					slotBox.setPadding(padding >> 1, padding, padding >> 1, padding);
					LinearLayout slotLayer = new LinearLayout(this.getContext());
					slotLayer.setOrientation(LinearLayout.VERTICAL);
					slotLayer.setGravity(Gravity.CENTER);
					slotBox.addView(slotLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

					// Item image
					LinearLayout imageLayer = new LinearLayout(this.getContext());
					int imageResId = (currItem != null) ? 2130838632 : 2130838631;
					imageLayer.setBackgroundResource(imageResId);
					// Vertical weights 100, 20, 20 and 2 give the image about 70 percent of the
					// slot height.
					slotLayer.addView(imageLayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 100.0f));

					// Item title header
					LinearLayout itemNameLayer = new LinearLayout(this.getContext());
					itemNameLayer.setGravity(Gravity.CENTER);
					itemNameLayer.setBackgroundResource(2130838633);
					slotLayer.addView(itemNameLayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 20.0f));
					String nameStr = Strings.getString(2131102248, 6524875);
					if (currItem != null) {
						nameStr = TextUtil.formatCount(currItem.itemId);
						nameStr = Strings.getString(2131102250) + " " + nameStr;
					}
					ScaledTextView itemName = new ScaledTextView(GameView.context, nameStr, 25);
					itemNameLayer.addView(itemName);

					// Item count header
					LinearLayout costLayer = new LinearLayout(this.getContext());
					costLayer.setGravity(Gravity.CENTER);
					costLayer.setBackgroundResource(2130838630);
					slotLayer.addView(costLayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 20.0f));
					nameStr = Strings.getString(2131102249, 6524875);
					if (currItem != null) {
						nameStr = TextUtil.formatFraction(currItem.getCount() + " / " + 3);
						nameStr = Strings.getString(2131102251) + " " + nameStr;
					}
					ScaledTextView costTV = new ScaledTextView(GameView.context, nameStr, 25);
					costLayer.addView(costTV);

					// Bottom strip
					LinearLayout lastLayer = new LinearLayout(this.getContext());
					lastLayer.setBackgroundResource(2130838629);
					slotLayer.addView(lastLayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2.0f));

					// Empty slots also get a listener, created with a null item.
					slotLayer.setOnClickListener(new ShopSlotClickListener(this, currItem));
					layer.addView(slotBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
				}
			} else {
				// No items to show
				ScaledTextView t = new ScaledTextView(GameView.context, Strings.getString(2131102242));
				t.setGravity(Gravity.CENTER);
				cardBox.addView(t, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				if (this.activeCard == null) {
					ImageView refillButton = new ImageView(GameView.context);
					refillButton.setBackgroundResource(2130838634);
					refillButton.setOnClickListener(this.createRetryListener());
					cardBox.addView(refillButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					t = new ScaledTextView(GameView.context, Strings.getString(2131102236, TextUtil.formatValue(GameState.player.stamina, 50)));
					t.setGravity(Gravity.CENTER);
					cardBox.addView(t, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			}
		}
	}
}
