/*
 * Builds an equipment upgrade panel with a list of the player and other CardItem2 entries on one
 * side and, for the selected entry, a row of six slot buttons above a stats area for the selected
 * slot. refresh and showCharacter rebuild the list and then call showSlots, which recreates the
 * slot row and calls showStats. The list and slot listeners change the shared selectedItem and
 * selectedIndex fields and call back into showSlots and showStats. When the next-level item or the
 * selected card is not known yet, showStats and showDetail put up a loading view and queue a text
 * request through GameView. equipItem builds a Command, executes it, queues it, flushes the queue
 * and may redraw the slots.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.Analytics;
import ralronia.core.Catalog;
import ralronia.core.Command;
import ralronia.core.CardItem2;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.ItemData;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

public final class UpgradePanel2 extends BasePanel {

	int scrollOffset = 0;
	/**
	 * Passed to setupPanel in the constructor, along with this panel.
	 */
	ClickTimestampListener gestureHelper = new ClickTimestampListener(this);
	/**
	 * The first id and the whole array both go to setupPanel.
	 */
	int[] iconIds = { R.drawable.ui_icon_heart01 };
	/**
	 * While true, buildList stops after four list entries. buildList clears it after that cut, or
	 * at once when fewer than four items exist, and nothing here sets it back to true.
	 */
	public boolean limited = true;
	/**
	 * Set true by buildList when fewer than four items exist.
	 */
	public boolean compact = false;
	/**
	 * Holds the first button drawn at selectedIndex since the last onHide. showSlots sets it only
	 * while it is null.
	 */
	public LayeredBackgroundLayout selectedButton = null;
	/**
	 * Slot index from 0 to 5 that showStats reads. Slot clicks set it, and the character tab
	 * resets it to 0.
	 */
	public byte selectedIndex = 0;
	/**
	 * Read by refreshDetail together with detailOverlay and selectedCard.
	 */
	public CardItem2 character = null;
	/**
	 * When null, showDetail shows a loading view and queues a request instead of the description,
	 * count line and confirm button.
	 */
	public ItemData selectedCard = null;
	/**
	 * Full-panel overlay from showDetail. At most one is attached, because showDetail removes the
	 * previous one first.
	 */
	RelativeLayout detailOverlay = null;

	static final int titleFontSize = 40;
	/**
	 * Fixed view ids let the description sit BELOW the title and the count line BELOW the
	 * description in the RelativeLayout.
	 */
	static final int SELECTED_CARD_SEL_TITLE_ID = 800007;
	static final int SELECTED_CARD_VIEW_ID = 800003;
	static final int SELECTED_CARD_DESC_ID = 800006;

	public UpgradePanel2(Context context) {
		super(context, (short) 20006, true);
		// Each row pairs a dialog background drawable with a number, and setupPanel receives both
		// rows as given.
		int[][] dialogSize = {{R.drawable.ui_dialog_bg, 260}, {R.drawable.ui_dialog_bg02, 740}};
		setupPanel(context, iconIds[0], iconIds, dialogSize, 5, null, gestureHelper);
	}
	
	/**
	 * Rebuilds the list inside view 10000010. The player comes first, then entries from
	 * CardItem2.getAll, each followed by a spacer, all inside a ScrollView. Nothing happens when
	 * there is no player or the container is missing.
	 */
	private void buildList() {
		if (GameState.player != null) {
			LinearLayout root = (LinearLayout) findViewById(10000010);
			if (root != null) {
				root.setOrientation(LinearLayout.VERTICAL);
				// Padding scales with ImageRenderer.scale. At scale 1.5 the top and sides get 15
				// px and the bottom gets 30 px.
				int topPad = (int)(10f * ImageRenderer.scale);
				root.setPadding(topPad, topPad, topPad, (int)(20f * ImageRenderer.scale));
				// Clearing first lets refresh and showCharacter rebuild the list without
				// duplicating rows.
				root.removeAllViews();
				LinearLayout list = new LinearLayout(GameView.context);
				list.setOrientation(LinearLayout.VERTICAL);
				
				// The tab listener keeps list so that its click can highlight the pressed view
				// within this list.
				list.addView(this.createItemView(GameState.player, new CharacterTabListener(this, list)));
				// An empty ImageView with WRAP_CONTENT (-2) width acts as a vertical gap of 4
				// scaled pixels.
				list.addView(new ImageView(GameView.context), -2, (int)(4f * ImageRenderer.scale));
				CardItem2 player = GameState.player;
				ArrayList<CardItem2> items = CardItem2.getAll();
				// With fewer than four items there is nothing to cut, so the limit is switched off
				// before the loop.
				if (items.size() < 4) {
					limited = false;
					compact = true;
				}
				for (int i = 0; i < items.size(); i++) {
					CardItem2 item = (CardItem2) items.get(i);
					list.addView(this.createItemView((CardItem2) items.get(i), new ItemSelectClickListener2(this, item, list)));
					list.addView(new ImageView(GameView.context), -2, (int)(4f * ImageRenderer.scale));
					// Example: with 10 items and limited true, i = 3 gives i + 1 = 4, so four
					// entries are added and the loop stops. limited is then false, so the next
					// build adds all 10.
					if (limited && i + 1 >= 4) {
						limited = false;
						break;
					}
				}
				ScrollView scrollView = new ScrollView(GameView.context);
				scrollView.setSmoothScrollingEnabled(true);
				scrollView.setVerticalScrollBarEnabled(false);
				scrollView.setHorizontalScrollBarEnabled(false);
				scrollView.addView(list);
				root.addView(scrollView);
				// The touch listener gets the full items list, including any entries skipped by
				// the four-entry cut, and the list view.
				scrollView.setOnTouchListener(new LazyItemsTouchListener(this, items, list));
			}
		}
	}

	/**
	 * Returns -1 on every failure path, otherwise the result of Command.execute(). When error is null
	 * a local buffer is used, so messages are dropped. character is dereferenced once a player and
	 * a positive-level item exist.
	 */
	public final int equipItem(CardItem2 character, ItemData item, StringBuffer error, boolean guild) {
		byte result = -1;
		if (error == null) {
			error = new StringBuffer();
		}
		if (GameState.player != null) {
			if (item != null && item.level > 0) {
				ItemData existing = character.findItem(item.id);
				// An item already held at the same level is rejected with a message. An unknown
				// item, or one held at a different level, goes on to checkEquip.
				if (existing == null || existing.level != item.level) {
					// A nonzero result from checkEquip is a string id, and its text is appended to
					// error.
					int errorId = character.checkEquip(item);
					if (errorId != 0) {
						error.append(Strings.get(errorId));
						result = -1;
					} else {
						// slotIdx is 0 when the character is full or has count 0. Otherwise it is
						// the count. Example: count 3 gives slotIdx 3, flag byte 1 and targetIdx
						// from player.getIndex(3). A full character gives 0, 0 and 0.
						int slotIdx = character.isFull() ? 0 : character.count;
						byte targetIdx = slotIdx > 0 ? (byte) GameState.player.getIndex(slotIdx) : 0;
						// The command type is 4 when guild is true and 3 otherwise. The last
						// argument is the player's count.
						Command cmd = Command.create(guild ? (byte) 4 : (byte) 3,
								slotIdx > 0 ? (byte) 1 : (byte) 0, targetIdx, item.level, (short) item.id, GameState.player.count);
						// A negative result appends a generic failure message. A result of 0 or
						// more queues the command, flushes the queue and logs the event.
						result = cmd.execute();
						if (result < 0) {
							error.append(Strings.get(2131100988));
						} else {
							Command.queue.addElement(cmd);
							GameState.flushCommands(true, (byte) 3);
							// The slots are redrawn only when the item's level equals player stat
							// 10. Otherwise the slot row is left as it was.
							if (GameState.player.getStat((byte) 10) == item.level) {
								this.showSlots(character);
							}
							Analytics.logEvent(30, 0);
						}
					}
				} else {
					error.append(Strings.get(2131101013));
					result = -1;
				}
			} else {
				result = -1;
			}
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * Resets the selection to the player before rebuilding, so the slots and stats show the player
	 * whatever was selected before.
	 */
	public final void refresh() {
		selectedItem = GameState.player;
		this.buildList();
		this.showSlots(GameState.player);
	}
	


	/**
	 * Left empty because all content is made of child views.
	 */
	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	/**
	 * Works like refresh but for the given character. buildList still puts the player first in the
	 * list.
	 */
	public final void showCharacter(CardItem2 character) {
		selectedItem = character;
		this.buildList();
		this.showSlots(character);
	}

	/**
	 * Replaces any open detail overlay. The new one is full-size and holds a centered frame with a
	 * close button and a title, plus either a loading view or the card's confirm button,
	 * description and count line. A null character or item does nothing.
	 */
	public final void showDetail(final CardItem2 character, final ItemData item) {
		if (character != null && item != null) {
			if (detailOverlay != null) {
				this.removeView(detailOverlay);
				detailOverlay = null;
			}
			detailOverlay = new RelativeLayout(GameView.context);
			RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(-1, -1);
			// Setting a listener makes the overlay clickable, so touches on it are handled here
			// rather than by the panel views beneath it.
			detailOverlay.setOnClickListener(new ClickTimeListener3(this));
			this.addView(detailOverlay, overlayParams);

			CornerFrameLayout cornerFrame = new CornerFrameLayout(GameView.context, 2);
			RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(ImageRenderer.screenWidth * 2 / 3, ImageRenderer.screenHeight * 2 / 3);
			// The frame is two thirds of the screen, so 1920x1080
			// gives 1280x720.
			frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			detailOverlay.addView(cornerFrame, frameParams);
			// The margin scales with the screen. At scale 1.5 it is 60 px, and half of it, 30 px,
			// becomes the title's top margin.
			int margin = (int)(40f * ImageRenderer.scale);
			MyImageButton closeBtn = new MyImageButton(GameView.context, R.drawable.btn_cancel);
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
			// The confirm button below uses ALIGN_PARENT_RIGHT, so the two buttons sit in opposite
			// bottom corners.
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			closeParams.setMargins(margin, 0, 0, margin);
			cornerFrame.addView(closeBtn, closeParams);
			closeBtn.setOnClickListener(new DismissClickListener2(this));
			String nameStr = Strings.get(2131102262);
			ScaledTextView titleView = new ScaledTextView(GameView.context, nameStr, titleFontSize);
			titleView.setId(SELECTED_CARD_SEL_TITLE_ID);
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
			titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleParams.setMargins(0, margin >> 1, 0, 0);
			cornerFrame.addView(titleView, titleParams);
			// detail view
			if (selectedCard == null) {
				// With no card data yet, a loading view covers the overlay and a request text is
				// queued. A maxed character sends Integer.MAX_VALUE in place of its count.
				GameView.showLoading(detailOverlay, GameView.context);
				int charLevel = character.count;
				String s = GameState.formatText((int) (character.isMaxed() ? Integer.MAX_VALUE : charLevel), item.id);
				GameView.addQueuedText(s);
			} else {
			 	MyImageButton confirmBtn = new MyImageButton(GameView.context, R.drawable.btn_ok);
				RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(-2, -2);
				confirmParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				confirmParams.setMargins(0, 0, margin, margin);
				cornerFrame.addView(confirmBtn, confirmParams);
				// The confirm button exists only in this branch, so it appears only when
				// selectedCard is set.
				confirmBtn.setOnClickListener(new SubmitClickListener2(this, character));
				
				ItemData sel = selectedCard;
				String cardDesc = "";
				// Builds the HTML description: name and level, then cost, then each nonzero stat
				// on its own line, with tier text gathered in sb2 and added last. Example: a card
				// named Sword at level 3 starts as Sword(Lv:3)<br/>.
				if (sel != null) {
					StringBuffer sb = new StringBuffer();
					sb.append(sel.name);
					sb.append("(Lv:" + sel.level + ")");
					sb.append("<br/>");

					sb.append(Strings.get(2131101049, 13081083) + ":&nbsp;");
					// A kind of 1 shows a fixed string in place of a formatted cost.
					sb.append(sel.kind == 1 ? Strings.get(2131101078) : TextUtil.formatCost(String.valueOf(sel.cost)));
					sb.append("<br/>");

					StringBuffer sb2 = new StringBuffer();
					if (sel.statKindA > 0) {
						if (sel.statValueA != 0) {
							sb.append(Strings.get(2131101031, 13081083) + ":&nbsp;");
							sb.append(TextUtil.formatStat(sel.statKindA, sel.statValueA));
							sb.append("<br/>");
						}
						// A tier is listed only when it is 0 or more and the two tiers differ.
						if (sel.statTierA >= 0 && sel.statTierA != sel.statTierB) {
							sb2.append(Strings.get(2131101031, 13081083) + ":&nbsp;");
							sb2.append(ItemData.formatTier(sel.statTierA));
						}
					}
					if (sel.statKindB > 0) {
						if (sel.statValueB != 0) {
							sb.append(Strings.get(2131101031, 13081083) + ":&nbsp;");
							sb.append(TextUtil.formatStat(sel.statKindB, sel.statValueB));
							sb.append("<br/>");
						}
						if (sel.statTierB >= 0 && sel.statTierA != sel.statTierB) {
							sb2.append(Strings.get(2131101031, 13081083) + ":&nbsp;");
							sb2.append(ItemData.formatTier(sel.statTierB));
						}
					}
					// The tier text from sb2 goes after all of the stat lines.
					sb.append(sb2.toString());
					cardDesc = sb.toString();
				}
				ScaledTextView descView = new ScaledTextView(GameView.context, cardDesc, 32);
				descView.setId(SELECTED_CARD_VIEW_ID);
				RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(-2, -2);
				// Placed below the title through SELECTED_CARD_SEL_TITLE_ID, which is why the
				// title was given that id.
				descParams.addRule(RelativeLayout.BELOW, SELECTED_CARD_SEL_TITLE_ID);
				descParams.setMargins(margin, margin >> 1, 0, 0);
				cornerFrame.addView(descView, descParams);

				String level = "";
				ItemData selCard = selectedCard;
				// The count line compares player stat 17 with the card's maxCount. Example: 3
				// against 5 shows the 3 in the bad color, as 3/5.
				if (GameState.player == null || selCard == null) {
					level = "";
				} else {
					StringBuffer sb5 = new StringBuffer();
					sb5.append(Strings.get(2131102264, 13081083) + ": ");
					int count = GameState.player.getStat((byte) 17);
					int color_ = count < selCard.maxCount ? TextUtil.COLOR_BAD : TextUtil.COLOR_GOOD;
					sb5.append(TextUtil.colorText(String.valueOf(count), color_));
					sb5.append("/");
					sb5.append(selCard.maxCount);
					sb5.append(Strings.get(2131100954));
					level = sb5.toString();
				}
				ScaledTextView levelView = new ScaledTextView(GameView.context, level, 32);
				levelView.setId(SELECTED_CARD_DESC_ID);
				RelativeLayout.LayoutParams levelParams = new RelativeLayout.LayoutParams(-2, -2);
				levelParams.addRule(RelativeLayout.BELOW, SELECTED_CARD_VIEW_ID);
				levelParams.setMargins(margin, margin, 0, 0);
				cornerFrame.addView(levelView, levelParams);
			}
		}
	}

	/**
	 * Rebuilds view 800000, which showSlots creates, for the slot at selectedIndex as three
	 * weighted columns: level icons, stats and actions. Nothing is drawn when the slot is empty or
	 * the view is missing.
	 */
	public final void showStats(CardItem2 character) {

		// Runs before the empty-slot check, so the power display is refreshed even when nothing
		// else changes.
		refreshPowerDisplay();

		ItemData currentItem = character.getSlotItem(selectedIndex);
		if (currentItem != null) {
			LinearLayout statsLayout = (LinearLayout) findViewById(800000);
			if (statsLayout != null) {
				statsLayout.removeAllViews();
				int nextLevel = currentItem.level + 1;
				// Looks up the catalog entry for the same id at level + 1, so level 5 asks for 6.
				// If it is missing and the level is below 200, a loading view replaces the stats
				// and a request text is queued.
				ItemData nextCard = Catalog.findNext(currentItem.id, nextLevel);
				if (nextCard == null && currentItem.level < 200) {
					GameView.showLoading(statsLayout, GameView.context);
					int playerLevel = character.level;
					String s = GameState.formatText((int) playerLevel, currentItem.id, nextLevel);
					GameView.addQueuedText(s);
				} else {
					// Reached when the next level is known or the level is 200 or more. Any
					// loading view left by an earlier call is removed.
					GameView.removeLoading(statsLayout);
					int topPad = (int)(20f * ImageRenderer.scale);
					
					LinearLayout levelCol = new LinearLayout(GameView.context);
					LinearLayout statsCol = new LinearLayout(GameView.context);
					LinearLayout actionsCol = new LinearLayout(GameView.context);
					
					// Each width is 0, so the weights 20, 48 and 32 split the row into 20%, 48%
					// and 32%.
					statsLayout.addView(levelCol, new LinearLayout.LayoutParams(0, -1, 20f));
					statsLayout.addView(statsCol, new LinearLayout.LayoutParams(0, -1, 48f));
					statsLayout.addView(actionsCol, new LinearLayout.LayoutParams(0, -1, 32f));
					statsCol.setOrientation(LinearLayout.VERTICAL);
					// The padding derives from topPad. At scale 1.5 topPad is 30, so the stats
					// column gets 15 top, the level column 60 top and 120 bottom, and the actions
					// column 120 top.
					statsCol.setPadding(0, topPad >> 1, 0, topPad);
					levelCol.setOrientation(LinearLayout.VERTICAL);
					levelCol.setGravity(Gravity.CENTER_HORIZONTAL);
					levelCol.setPadding(topPad, topPad << 1, 0, topPad << 2);
					actionsCol.setOrientation(LinearLayout.VERTICAL);
					actionsCol.setPadding(0, topPad << 2, 0, topPad);
					
					// The text shows the next level's data when it is known, and otherwise the
					// current item's.
					ItemData displayItem = nextCard == null ? currentItem : nextCard;

					ScaledTextView nameView = new ScaledTextView(GameView.context);
					nameView.setText(Html.fromHtml(displayItem.name));
					nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34);
					// Rows have 0 height and weights of 5 or 4, so the column's height is shared
					// among the rows by weight.
					statsCol.addView(nameView, new LinearLayout.LayoutParams(-1, 0, 5f));
					//desc
					ScaledTextView descView = new ScaledTextView(GameView.context);
					descView.setText(Html.fromHtml(TextUtil.colorText(displayItem.getDescription(), 13081083)));
					statsCol.addView(descView, new LinearLayout.LayoutParams(-1, 0, 4f));
					//power
					ScaledTextView powerView = new ScaledTextView(GameView.context);
					powerView.setText(Html.fromHtml(Strings.get(2131100606, 13081083) + ":&nbsp;" + displayItem.power));
					statsCol.addView(powerView, new LinearLayout.LayoutParams(-1, 0, 4f));
					ScaledTextView sellView = new ScaledTextView(GameView.context);
					String costInfo = Strings.get(2131101049, 13081083) + ":&nbsp;";
					costInfo = costInfo + (displayItem.kind == 1 ? Strings.get(2131101078) : TextUtil.formatCost(String.valueOf(displayItem.cost)));
					sellView.setText(Html.fromHtml(costInfo));
					statsCol.addView(sellView, new LinearLayout.LayoutParams(-1, 0, 4f));
					
					// The bonus and exp rows are added only when they apply, which changes how the
					// weights divide the column.
					if (displayItem.bonus > 0) {
						ScaledTextView bonusView = new ScaledTextView(GameView.context);
						String boostInfo = Strings.get(2131101027, 13081083) + ":&nbsp;";
						boostInfo = boostInfo + displayItem.bonus;
						bonusView.setText(Html.fromHtml(boostInfo));
						statsCol.addView(bonusView, new LinearLayout.LayoutParams(-1, 0, 4f));
					}
					if (displayItem.kind == 3) {
						ScaledTextView expView = new ScaledTextView(GameView.context);
						String expInfo = Strings.get(2131101029, 13081083) + ":&nbsp;";
						expInfo = expInfo + displayItem.exp + "/" + displayItem.maxExp;
						expView.setText(Html.fromHtml(expInfo));
						statsCol.addView(expView, new LinearLayout.LayoutParams(-1, 0, 4f));
					}
					
					StringBuffer tierInfo = new StringBuffer();
					if (displayItem.statKindA > 0) {
						if (displayItem.statValueA != 0) {
							String s = Strings.get(2131101031, 13081083) + ":&nbsp;";
							String statText = s + TextUtil.formatStat(
									(int) displayItem.statKindA, (int) displayItem.statValueA);
							ScaledTextView statView = new ScaledTextView(GameView.context);
							statView.setText(Html.fromHtml(statText));
							// The stat row's weight grows with text width. A measureText of 50
							// gives 50/20 + 1 = 3, so the weight is 9. A width under 20 gives 1,
							// which uses 4 instead.
							int lineHeight = TextUtil.measureText(statText) / 20 + 1;
							lineHeight = lineHeight <= 1 ? 4 : lineHeight * 3;
							statsCol.addView(statView, new LinearLayout.LayoutParams(-1, 0, lineHeight));
						}
						// As in showDetail, tier A is listed only when it is 0 or more and differs
						// from tier B.
						if (displayItem.statTierA >= 0 && displayItem.statTierA != displayItem.statTierB) {
							tierInfo.append(Strings.get(2131101031, 13081083) + ":&nbsp;");
							tierInfo.append(ItemData.formatTier(displayItem.statTierA));
						}
					}
					if (displayItem.statKindB > 0) {
						if (displayItem.statValueB != 0) {
							String s = Strings.get(2131101031, 13081083) + ":&nbsp;";
							String statText = s + TextUtil.formatStat(
									(int) displayItem.statKindB, (int) displayItem.statValueB);
							ScaledTextView statView = new ScaledTextView(GameView.context);
							statView.setText(Html.fromHtml(statText));
							int lineHeight = TextUtil.measureText(statText) / 20 + 1;
							lineHeight = lineHeight <= 1 ? 4 : lineHeight * 3;
							statsCol.addView(statView, new LinearLayout.LayoutParams(-1, 0, lineHeight));
						}
						// Tier B is listed whenever it is 0 or more, even when it equals tier A,
						// with a comma after any tier A text.
						if (displayItem.statTierB >= 0) {
							if (tierInfo.length() > 0) {
								tierInfo.append(",");
							}
							tierInfo.append(Strings.get(2131101031, 13081083) + ":&nbsp;");
							tierInfo.append(ItemData.formatTier(displayItem.statTierB));
						}
					}
					if (tierInfo.length() > 0) {
						ScaledTextView tierView = new ScaledTextView(GameView.context);
						tierView.setSingleLine(true);
						tierView.setText(Html.fromHtml(tierInfo.toString()));
						statsCol.addView(tierView, new LinearLayout.LayoutParams(-1, 0, 4f));
					}
					// Level display
					ImageView iconView = new ImageView(GameView.context);
					iconView.setBackgroundResource(TextUtil.iconFor(currentItem));
					
					RelativeLayout iconWrapper = new RelativeLayout(GameView.context);
					iconWrapper.addView(iconView);
					levelCol.addView(iconWrapper, new LinearLayout.LayoutParams(-2, 0, 3f));
					// An item whose level equals player stat 10 gets an effect image. Its frames
					// are handed to AnimationStarter3 through a pre-draw listener.
					if (currentItem.level == GameState.player.getStat((byte) 10)) {
						ImageView effectView = new ImageView(GameView.context);
						AnimationDrawable effectFrames = (AnimationDrawable) effectView.getResources().getDrawable(R.anim.effect_anim);
						effectView.setBackgroundDrawable(effectFrames);
						effectView.getViewTreeObserver().addOnPreDrawListener(new AnimationStarter3(this, effectFrames));
						iconWrapper.addView(effectView);
					}

					ScaledTextView levelInfo = new ScaledTextView(GameView.context);
					levelInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f);
					levelInfo.setText(Html.fromHtml("Lv:&nbsp;" + currentItem.level));
					levelCol.addView(levelInfo, new LinearLayout.LayoutParams(-2, 0, 1f));

					// The arrow and next level appear only when a next-level entry exists.
					if (nextCard != null) {
						ImageView arrowView = new ImageView(GameView.context);
						arrowView.setBackgroundResource(R.drawable.ui_icon_eq_arrow);
						LinearLayout arrowWrapper = new LinearLayout(GameView.context);
						arrowWrapper.addView(arrowView);
						levelCol.addView(arrowWrapper, new LinearLayout.LayoutParams(-2, 0, 1f));
						
						ScaledTextView nextLevelInfo = new ScaledTextView(GameView.context);
						nextLevelInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f);
						nextLevelInfo.setText(Html.fromHtml("Lv:&nbsp;" + nextCard.level));
						levelCol.addView(nextLevelInfo, new LinearLayout.LayoutParams(-2, 0, 1f));
					}

					// Upgrade button
					if (nextCard != null && character.rank >= nextCard.requiredRank) {
						int maxCount = nextCard.extra;
						int silverCount = GameState.player.bonusStat;
						// Player stat 17 is checked against nextCard.maxCount. Example: 2 against
						// 4 gets the bad color.
						int color = nextCard.maxCount > GameState.player.getStat((byte) 17) ? TextUtil.COLOR_BAD : TextUtil.COLOR_GOOD;

						String costText = TextUtil.colorText(String.valueOf(GameState.player.getStat((byte) 17)), color)
								+ "/" + TextUtil.getName(nextCard.maxCount)
								+ "&nbsp;" + Strings.get(2131100954, 15759420);
						ScaledTextView costView = new ScaledTextView(GameView.context);
						costView.setSingleLine(true);
						costView.setText(Html.fromHtml(costText));
						actionsCol.addView(costView, new LinearLayout.LayoutParams(-1, 0, 1f));

						LinearLayout actionWrapper = new LinearLayout(GameView.context);
						MyImageButton upgradeBtn = new MyImageButton(GameView.context, R.drawable.btn_equip_changegreen, 0, 0, 0);
						upgradeBtn.setId(800001);
						actionWrapper.addView(upgradeBtn);
						actionsCol.addView(actionWrapper, new LinearLayout.LayoutParams(-1, 0, 4f));
						upgradeBtn.setOnClickListener(new ConfirmClickListener4(this, character, nextCard, upgradeBtn));
					}
					
					// Break limit button
					if (nextCard != null && character.getStat((byte) 10) > nextCard.level) {
						LinearLayout breakWrapper = new LinearLayout(GameView.context);
						MyImageButton breakBtn = new MyImageButton(GameView.context, R.drawable.btn_equip_deleverchange, 0, 0, 0);
						breakBtn.setId(800002);
						breakWrapper.addView(breakBtn);
						actionsCol.addView(breakWrapper, new LinearLayout.LayoutParams(-1, 0, 4f));
						breakBtn.setOnClickListener(new UnlockClickListener(this, character, currentItem));
					}
				}
			}
		}
	}

	/**
	 * Refreshes detail view if visible
	 */
	public final void refreshDetail() {
		// Looks up the card again in character by selectedCard's id and redraws the overlay.
		// Nothing happens if the character no longer holds that id.
		if (detailOverlay != null && selectedCard != null && character != null) {
			ItemData card = character.findItem(selectedCard.id);
			if (card != null) {
				this.showDetail(character, card);
			}
		}
	}

	/**
	 * Rebuilds view 10000011 as a stats row with id 800000, filled by showStats, above a row of
	 * six slot buttons, then calls showStats. A null character or items array does nothing.
	 */
	public final void showSlots(CardItem2 character) {
		if (character != null && character.items != null) {
			LinearLayout root = (LinearLayout) findViewById(10000011);
			if (root != null) {
				root.removeAllViews();
				root.setOrientation(LinearLayout.VERTICAL);
				int pad = (int)(20f * ImageRenderer.scale);
				LinearLayout topRow = new LinearLayout(GameView.context);
				topRow.setId(800000);
				LinearLayout btnRow = new LinearLayout(GameView.context);
				btnRow.setPadding(pad, 0, 0, 0);
				btnRow.setGravity(Gravity.CENTER_VERTICAL);
				// Heights are 0 with weights 70 and 30, so the stats row takes 70% of the height.
				root.addView(topRow, new LinearLayout.LayoutParams(-1, 0, 70f));
				root.addView(btnRow, new LinearLayout.LayoutParams(-1, 0, 30f));
				ArrayList<LayeredBackgroundLayout> btnList = new ArrayList<LayeredBackgroundLayout>();
				ItemData selectedItem = null;
				// Six buttons are always built. Indexes past items.length get a null item, so
				// their reqLevel is 0 and their icon comes from iconFor with null.
				for (int i = 0; i < 6; i++) {
					selectedItem = i < character.items.length ? character.items[i] : null;
					byte reqLevel = selectedItem == null ? 0 : selectedItem.requiredRank;
					LayeredBackgroundLayout btn;
					// A rank below the slot's required rank shows the lock image instead of the
					// item icon.
					if (character.rank < reqLevel) {
						btn = new LayeredBackgroundLayout(GameView.context, R.drawable.ui_equip04_lock, 0, R.anim.equip_slot_anim);
					} else {
						int resId = TextUtil.iconFor((ItemData) selectedItem);
						btn = new LayeredBackgroundLayout(GameView.context, resId, 0, R.anim.equip_slot_anim);
					}
					// Every SlotClickListener4 in this row holds this same list, so by the time of
					// a click it holds all six buttons.
					btnList.add(btn);
					if (selectedIndex == i) {
						btn.startAnimation();
						// Later rebuilds start the animation but keep the button stored since the
						// last onHide.
						if (selectedButton == null) {
							selectedButton = btn;
						}
					}
					RelativeLayout slotWrapper = new RelativeLayout(GameView.context);
					slotWrapper.addView(btn);
					// The same effect as in showStats, but it is compared with the character's
					// stat 10 rather than the player's.
					if (selectedItem != null 
							&& selectedItem.level == character.getStat((byte) 10)) {
						ImageView effectView = new ImageView(GameView.context);
						AnimationDrawable effectFrames = (AnimationDrawable) effectView.getResources().getDrawable(R.anim.effect_anim);
						effectView.setBackgroundDrawable(effectFrames);
						effectView.getViewTreeObserver().addOnPreDrawListener(new AnimationStarter4(this, effectFrames));
						slotWrapper.addView(effectView);
					}
					btnRow.addView(slotWrapper, new LinearLayout.LayoutParams(0, -2, 1f));
					// A spacer of half pad follows each slot, which is 10 px at scale 1.
					btnRow.addView(new ImageView(GameView.context), pad >> 1, -2);
					// reqLevel is passed so that a click on a locked slot shows the requirement
					// message.
					btn.setOnClickListener(new SlotClickListener4(this, character, reqLevel, btnList, i));
				}
				/* Status drawer */
				this.showStats(character);
			}
		}
	}

	@Override
	public final void onShow() {
	}

	/**
	 * Clearing selectedButton lets the next showSlots set it again.
	 */
	@Override
	public final void onHide() {
		selectedButton = null;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
