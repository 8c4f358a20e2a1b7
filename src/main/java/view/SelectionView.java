/*
 * Builds the card panel: a scrolling list and a details area showing the chosen card, the card its
 * code leads to in the catalog, and two action buttons. rebuildList fills the list and settles
 * selectedId, which refresh then reads to draw the details. Row clicks and the action listeners
 * update selectedId and call these in turn. addItem is the shared submit path of both action
 * listeners: it checks the card, builds a command from the card's code, and queues and flushes it
 * only when the command's own execute check passes.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import ralronia.core.Card;
import ralronia.core.CardItem2;
import ralronia.core.Catalog;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.SkillTable;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

// Card list screen -- shows the selected card next to the card it leads to,
// with two action buttons.
public final class SelectionView extends BasePanel {

	/**
	 * Passed to setupPanel; its clicks only stamp the shared last press time.
	 */
	TimestampClickListener clickTimer = new TimestampClickListener(this);

	/**
	 * The first entry is passed to setupPanel separately, along with the whole array.
	 */
	int[] iconIds = {
		R.drawable.c_xqs,
	};

	/**
	 * View id of the list container that rebuildList looks up; refresh looks up the details
	 * container under the next id up.
	 */
	static final int ID_LIST       = 10000010;

	public SelectionView(Context ctx) {
		super(ctx, (short) 20007, true);
		// Each pair holds an instruction drawable and a number handed to setupPanel with it.
		int[][] instructSpecs = {
			{ R.drawable.c_instruction0, 350 },
			{ R.drawable.c_instruction4x, 650 },
		};
		setupPanel(ctx, iconIds[0], iconIds,
				instructSpecs, 5, null, clickTimer);
	}



	// Queues a command for the given card; on failure returns a negative code
	// and appends the reason to errorBuf
	public static int addItem(Card whichCard, byte direction, StringBuffer errorBuf) {
		short c1;
		short c2;

		// A null buffer is replaced by a local one, so the checks below can append freely; that
		// text is then dropped.
		if (errorBuf == null) {
			errorBuf = new StringBuffer();
		}

		// Without card state or its table the method returns -3 with no text appended, which is
		// why callers test the buffer length before showing it.
		if (GameState.cardItem != null && GameState.cardItem.skillTable != null) {

			if (whichCard == null) {
				errorBuf.append(Strings.getString(R.string.no_card_for_set));
				return -3;
			}

			// Integer division: an amount of 2 gives 0 and fails here, while 7 gives 2.
			int batchSize = whichCard.amount / 3;
			if (batchSize == 0) {
				errorBuf.append(Strings.getString(R.string.item_not_enough));
				return -3;
			}

			// The card must have a catalog entry at its base index, the same lookup refresh uses
			// to find the next card.
			if (Catalog.getCard(Catalog.getBaseIndex(whichCard.code)) == null) {
				errorBuf.append(Strings.getString(R.string.item_next_id_not_found));
				return -3;
			}

			// Splits the code into its high and low 16 bits, e.g. 0x00050003 gives c1 = 5 and c2 =
			// 3.
			c1 = (short) (whichCard.code >> 16 & 0xffff);
			c2 = (short) (whichCard.code & 0xffff);

		} else {
			return -3;
		}

		// GameState.cardItem is non-null here, since the else branch above already returned.
		Command batchCmd = Command.create((byte) 7, direction, (byte) 0, c1, c2, GameState.cardItem.ownerId);
		byte validated = batchCmd.execute();
		// A negative result from execute is passed back unchanged, so callers can see codes other
		// than -3; nothing is queued in that case.
		if (validated < 0) {
			return validated;
		}
		// Only a command that passed execute is queued, and the queue is then flushed straight
		// away.
		Command.queue.addElement(batchCmd);
		GameState.flushCommands(true, (byte) 6);

		return 0;
	}

	// --- Lifecycle ---

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	/**
	 * Clearing selectedId makes rebuildList pick the first card in the list, and refresh then
	 * draws it.
	 */
	public final void reset() {
		selectedId = -1;
		rebuildList();
		refresh(null);
	}

	// --- Drawing ---

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public final void drawContent(Canvas g, Paint p) {
	}

	// --- Details refresh ---

	// Rebuilds the details panel for the currently selected card
	public final void refresh(String statusMsg) {
		// Same guard as rebuildList: nothing is drawn until card state and its table exist.
		if (GameState.cardItem == null || GameState.cardItem.skillTable == null) {
			return;
		}

		LinearLayout detailsLayer =
			(LinearLayout) findViewById(10000011);
		// Returns quietly if no view with the details id is found.
		if (detailsLayer == null) return;

		CardItem2 potion = GameState.cardItem;

		Card selectedScrap = potion.skillTable.getById(selectedId);
		// With no card selected, this removes the old children, shows the hint and a popup and
		// returns before the rows are laid out.
		if (selectedScrap == null) {
			detailsLayer.removeAllViews();
			detailsLayer.setGravity(Gravity.CENTER);
			detailsLayer.addView(new ScaledTextView(
				GameView.context,
				Strings.getString(R.string.item_card_none) + "<BR>" + Strings.getString(R.string.select_item_hint)));
			GameView.showPopupNoAnim(MessageDialog2.typeSeven, 3, this.type);
			return;
		}

		detailsLayer.removeAllViews();
		detailsLayer.setOrientation(LinearLayout.VERTICAL);

		// nextId is the card's catalog base index and nextCard the entry stored there; together
		// they decide which of three layouts is drawn.
		int nextId = Catalog.getBaseIndex(selectedScrap.code);
		Card nextCard = Catalog.getCard(nextId);
		// Missing next card and a code that is not locked: show a loading marker, queue a text
		// built from the code, and stop. bookEmpty is 1 only when the catalog holds no cards at
		// all.
		if ((nextId <= 0 || nextCard == null)
				&& !Catalog.isLocked(selectedScrap.code)) {
			int bookEmpty = Catalog.cards.size() == 0 ? 1 : 0;
			GameView.showLoading(detailsLayer, GameView.context);
			GameView.addQueuedText(GameState.buildMessage(selectedScrap.code, bookEmpty));
			return;
		}

		// Clears any loading marker left by an earlier call that took the branch above.
		GameView.removeLoading(detailsLayer);

		LinearLayout rowTop       = new LinearLayout(GameView.context);
		LinearLayout rowCards     = new LinearLayout(GameView.context);
		LinearLayout rowInstruct  = new LinearLayout(GameView.context);
		LinearLayout rowButtons   = new LinearLayout(GameView.context);

		// Bottom padding is twice the scaled 10 units, e.g. scale 1.5 gives 15 << 1 = 30 pixels.
		rowButtons.setPadding(0, 0, 0, ((int)(10 * ImageRenderer.scale)) << 1);

		// Heights come from weights 20, 44, 10 and 26, which sum to 100, so each row takes that
		// percentage of the details area.
		detailsLayer.addView(rowTop, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 20.f));
		detailsLayer.addView(rowCards, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 44.f));
		detailsLayer.addView(rowInstruct, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 10.f));
		detailsLayer.addView(rowButtons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 26.f));

		ImageView arrowImg = new ImageView(GameView.context);
		arrowImg.setBackgroundResource(R.drawable.c_line);
		rowTop.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		rowTop.addView(arrowImg);

		LinearLayout rowCardLeft   = new LinearLayout(GameView.context);
		LinearLayout rowCardMid    = new LinearLayout(GameView.context);
		LinearLayout rowCardRight  = new LinearLayout(GameView.context);
		// Columns use weights 43, 14 and 43, so the two cards flank a narrow middle column; the
		// button row repeats this split so each button sits under a card.
		rowCards.addView(rowCardLeft, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 43.f));
		rowCards.addView(rowCardMid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 14.f));
		rowCards.addView(rowCardRight, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 43.f));

		LinearLayout rowBtnLeft    = new LinearLayout(GameView.context);
		LinearLayout rowBtnMid     = new LinearLayout(GameView.context);
		LinearLayout rowBtnRight   = new LinearLayout(GameView.context);
		rowButtons.addView(rowBtnLeft, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 43.f));
		rowButtons.addView(rowBtnMid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 14.f));
		rowButtons.addView(rowBtnRight, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 43.f));

		rowCardLeft.setGravity(Gravity.CENTER);
		rowCardLeft.setOrientation(LinearLayout.VERTICAL);
		rowCardMid.setGravity(Gravity.CENTER);

		rowCardRight.setGravity(Gravity.CENTER);
		rowCardRight.setOrientation(LinearLayout.VERTICAL);

		rowBtnLeft.setGravity(Gravity.CENTER);
		rowBtnLeft.setOrientation(LinearLayout.VERTICAL);

		rowBtnMid.setGravity(Gravity.CENTER);

		rowBtnRight.setGravity(Gravity.CENTER);
		rowBtnRight.setOrientation(LinearLayout.VERTICAL);

		rowInstruct.setGravity(Gravity.CENTER);

		// The rank value picks how the layered background behind the card is drawn.
		int scrapTier = TextUtil.getRankValue(selectedScrap);
		rowCardLeft.addView(new LayeredBackgroundLayout(GameView.context, R.drawable.c_pck, scrapTier, 0));

		// Left card text: the colored name, then X and how many cards of this code the table
		// holds, then the stat range on a new line.
		String scrapInfo = TextUtil.formatName(selectedScrap.name, TextUtil.getColor(selectedScrap.kind))
			+ "X" + potion.skillTable.getCount(selectedScrap.code);
		String scrapStats = scrapInfo + "<br/>" + TextUtil.formatRange(selectedScrap.statA, selectedScrap.statB);

		rowCardLeft.addView(new ScaledTextView(GameView.context, scrapStats, 32), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// nextCard can be null here only when the code is locked, since an unlocked code without
		// an entry took the loading branch.
		if (nextCard != null) {

			ImageView plusImg = new ImageView(GameView.context);
			plusImg.setBackgroundResource(R.drawable.c_jh);
			rowCardMid.addView(plusImg);

			int targetTier = TextUtil.getRankValue(nextCard);
			rowCardRight.addView(new LayeredBackgroundLayout(GameView.context, R.drawable.c_pck, targetTier, 0));

			String targetStats = TextUtil.formatName(nextCard.name, TextUtil.getColor(nextCard.kind))
				+ "<br/>" + TextUtil.formatRange(nextCard.statA, nextCard.statB);
			rowCardRight.addView(new ScaledTextView(GameView.context, targetStats, 32), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			String hintMsg = Strings.getString(R.string.item_use_instruction,
				TextUtil.getShortName(selectedScrap.name),
				TextUtil.getShortName(nextCard.name));
			rowInstruct.addView(new ScaledTextView(GameView.context, hintMsg, 32), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			ImageView shadow1 = new ImageView(GameView.context);
			shadow1.setBackgroundResource(R.drawable.shadow_top);
			rowBtnLeft.addView(shadow1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Both buttons capture the selected card and the next card, so a click acts on the
			// pair shown when the details were built.
			MyImageButton btnPlus1 = new MyImageButton(GameView.context, R.drawable.s_plus1, 0, 0, 0);
			rowBtnLeft.addView(btnPlus1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			btnPlus1.setOnClickListener(new FirstActionListener(this, selectedScrap, nextCard));

			ImageView shadow2 = new ImageView(GameView.context);
			shadow2.setBackgroundResource(R.drawable.shadow_top);
			rowBtnRight.addView(shadow2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			MyImageButton btnPlus2 = new MyImageButton(GameView.context, R.drawable.ic_star_extra, 0, 0, 0);
			rowBtnRight.addView(btnPlus2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			btnPlus2.setOnClickListener(new SecondActionListener(this, selectedScrap, nextCard));

		} else {

			// With no next card, only a message naming the card is shown and no buttons are added.
			String maxMsg = Strings.getString(R.string.item_next_id_not_found,
				TextUtil.getShortName(selectedScrap.name));
			rowInstruct.addView(new ScaledTextView(GameView.context, maxMsg, 32), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	// Builds the item list in the scroll panel
	public final void rebuildList() {

		// Nothing changes without card state, and the old rows stay in place.
		if (GameState.cardItem == null || GameState.cardItem.skillTable == null) {
			return;
		}

		LinearLayout listLayer =
			(LinearLayout) findViewById(ID_LIST);
		if (listLayer == null) {
			return;
		}

		listLayer.setOrientation(LinearLayout.VERTICAL);
		int lp10 = (int)(10 * ImageRenderer.scale);
		listLayer.setPadding(lp10, lp10, lp10, (int)(20 * ImageRenderer.scale));
		// Old rows are removed before the list is read, so every return below leaves the container
		// empty.
		listLayer.removeAllViews();

		// An empty or missing list also clears the selection.
		List scrapCards = GameState.cardItem.skillTable.getList();
		if (scrapCards == null || scrapCards.size() == 0) {
			selectedId = -1;
			return;
		}

		Card selectedScrap = null;

		// No selection yet means the first entry becomes the selection; if that entry is null, the
		// selection is cleared below and no rows are built.
		if (selectedId < 0) {
			selectedScrap = (Card) scrapCards.get(0);
		}

		// A stored id is kept only if a card with that id is still in the list; otherwise the
		// selection is cleared and this call builds no rows.
		if (selectedId >= 0) {
			for (int i = 0; i < scrapCards.size(); i++) {
				Card potion2 = (Card) scrapCards.get(i);
				if (potion2 != null) {
					if (potion2.id == selectedId) {
						selectedScrap = potion2;
						break;
					}
					selectedScrap = null;
				}
			}
		}

		if (selectedScrap == null) {
			selectedId = -1;
			return;
		} else {
			// selectedId now names a card present in the list, which refresh then looks up by id.
			selectedId = selectedScrap.id;
		}

		LinearLayout rowList = new LinearLayout(GameView.context);
		rowList.setOrientation(LinearLayout.VERTICAL);

		// Dedup by card code
		List seenCodes = new ArrayList();
		for (int i = 0; i < scrapCards.size(); i++) {

			Card cand = (Card) scrapCards.get(i);
			if (cand == null) continue;
			// Only the first card of each code gets a row, and its label shows the table's total
			// count for that code.
			if (seenCodes.contains(cand.code)) continue;
			seenCodes.add(cand.code);

			CardItem2 potion3 = GameState.cardItem;
			SkillTable book = potion3.skillTable;
			LinearLayout rowItem;
			if (book == null || cand == null) {
				rowItem = new LinearLayout(GameView.context);
			} else {

				rowItem = new LinearLayout(GameView.context);
				// Each row gets the scaled 10-unit padding on every side but the right.
				lp10 = (int)(10 * ImageRenderer.scale);
				rowItem.setPadding(lp10, lp10, 0, lp10);

				ImageView itemImg = new ImageView(GameView.context);
				int frameId = TextUtil.getFrameResId(cand.iconId);
				itemImg.setBackgroundResource(frameId);
				rowItem.addView(itemImg, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				LinearLayout rowText = new LinearLayout(GameView.context);
				rowText.setPadding((int)(10 * ImageRenderer.scale), 0, 0, 0);
				rowText.setOrientation(LinearLayout.VERTICAL);

				ScaledTextView txtName = new ScaledTextView(GameView.context);
				txtName.setPadding(0, 0, 0, lp10);

				// Name followed by "X" and the count
				String displayString = TextUtil.formatName(cand.name + "X" + book.getCount(cand.code),
					TextUtil.getColor(cand.kind));
				txtName.setText(Html.fromHtml(displayString));
				rowText.addView(txtName);

				ScaledTextView txtAttrs = new ScaledTextView(GameView.context);
				txtAttrs.setPadding(0, 0, 0, lp10);
				txtAttrs.setText(TextUtil.formatRange(cand.statA, cand.statB));
				rowText.addView(txtAttrs);

				rowItem.addView(rowText);

				// The listener is handed rowList, the parent of every row, together with the card
				// for this row.
				rowItem.setOnClickListener(new ItemClickListener(this, cand, rowList));

				// Only the selected card's row gets the selected background and takes focus; every
				// other row gets the plain background.
				if (selectedId >= 0 && selectedId == cand.id) {
					rowItem.setBackgroundResource(R.drawable.card_bg_sel);
					rowItem.setFocusable(true);
					rowItem.setFocusableInTouchMode(true);
					rowItem.requestFocus();
				} else {
					rowItem.setBackgroundResource(R.drawable.card_bg);
				}
			}

			rowList.addView(rowItem);

			// A blank image about 4 scaled units tall separates consecutive rows.
			rowList.addView(new ImageView(GameView.context), ViewGroup.LayoutParams.WRAP_CONTENT, (int)(4 * ImageRenderer.scale));
		}

		// The rows scroll inside a ScrollView with both scroll bars hidden.
		ScrollView sv = new ScrollView(GameView.context);
		sv.setSmoothScrollingEnabled(true);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		sv.addView(rowList);
		listLayer.addView(sv);
	}

}
