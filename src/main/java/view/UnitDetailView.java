/*
 * Builds and refreshes a panel for one unit card, where other units can be chosen and absorbed
 * into it for experience and level gain. The constructor lays out a fixed tree of weighted frames
 * and tags four containers with ids: the unit list, the main info, the level-up stats and
 * materials, and the combine bar. The refresh methods later look these containers up, clear them
 * and refill them. refreshAll rebuilds the list and then calls refreshDetail, which chains into
 * refreshEquipment and, when level data is available, into refreshCombineArea. The chosen
 * candidates live in selectedIds, which showProgress, isSelected, selectUnit and deselectUnit
 * share, and absorbUnits consumes and clears that list when submitUnits commits a combine.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Set;

import ralronia.core.Analytics;
import ralronia.core.Card;
import ralronia.core.CardItem;
import ralronia.core.CardItem2;
import ralronia.core.Catalog;
import ralronia.core.DateFormatter;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.ItemData;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.data.CardData;
import ralronia.net.Network;

/**
 * The unit being shown is kept in selectedItem, inherited from BasePanel; refreshDetail,
 * refreshEquipment and refreshCombineArea read it and skip their work when it is null.
 */
public final class UnitDetailView extends BasePanel {
	public static int defaultMode = 1;
	/**
	 * Ids of the units chosen for absorption, stored as boxed Integers with no duplicates and no
	 * ids below 1 (see selectUnit); absorbUnits clears it only after a successful combine.
	 */
	final ArrayList selectedIds = new ArrayList<>();
	/**
	 * While true, rebuildUnitList stops after the fourth unit; the first rebuild that hits that
	 * limit, or that finds fewer than four units, sets it to false, so later rebuilds list every
	 * unit.
	 */
	public boolean compact = true;
	/**
	 * Set to true when rebuildUnitList finds fewer than four units and when submitUnits completes
	 * a combine; nothing in this class reads it back.
	 */
	public boolean changed = false;

	public UnitDetailView(Context context, CardItem2 unit) {
		super(context, (short) 20008, true);
		// A null argument falls back to the player's own unit, so selectedItem is only null if
		// GameState.player is also null.
		if (unit == null) {
			unit = GameState.player;
		}
		this.selectedItem = unit;
		setBackgroundColor(0xFF9A81B8);
		// header
		RelativeLayout header = new RelativeLayout(GameView.context);
		// These view ids matter: the frame is placed BELOW id 1000001, and the refresh methods
		// find their containers by the ids 10000010 to 10000013 set further down.
		header.setId(1000002);
		header.setBackgroundResource(R.drawable.bg_taps);
		addView(header, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		// exit
		MyImageButton exitButton = new MyImageButton(GameView.context, R.drawable.icon_exit, 0, 0, 0);
		exitButton.setId(1000001);
		RelativeLayout.LayoutParams buttonRule = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonRule.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(exitButton, buttonRule);
		exitButton.setOnClickListener(new ExitClickListener(this));
		// frame
		CornerFrameLayout frameLayout = new CornerFrameLayout(GameView.context, 0);
		RelativeLayout.LayoutParams frameRule = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The layout rule refers to the exit button's id, so changing that id without changing
		// this rule breaks the vertical placement.
		frameRule.addRule(RelativeLayout.BELOW, 1000001);
		addView(frameLayout, frameRule);
		LinearLayout container = new LinearLayout(GameView.context);
		container.setId(1000006);
		container.setPadding((int) (18.0F * ImageRenderer.scale), (int) (18.0F * ImageRenderer.scale),
				(int) (18.0F * ImageRenderer.scale), (int) (18.0F * ImageRenderer.scale));
		frameLayout.addView(container, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		CornerFrameLayout listFrame = new CornerFrameLayout(GameView.context, 1);
		// Widths are split by weight, 280:5:700, so the list takes about 28% of the row, a
		// 5-weight spacer separates it, and the detail side takes the rest.
		container.addView(listFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 280.0f));
		LinearLayout listContainer = new LinearLayout(GameView.context);
		// rebuildUnitList looks this container up by id and replaces its contents on every call.
		listContainer.setId(10000010);
		listFrame.addView(listContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(new LinearLayout(GameView.context), new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 5.0f));
		CornerFrameLayout detailFrame = new CornerFrameLayout(GameView.context, 1);
		container.addView(detailFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 700.0f));
		LinearLayout detailContainer = new LinearLayout(GameView.context);
		detailContainer.setOrientation(LinearLayout.VERTICAL);
		detailFrame.addView(detailContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout topRow = new LinearLayout(GameView.context);
		// The detail column is split vertically 650:10:340 between the top row, a spacer and the
		// combine bar frame.
		topRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 650.0f));
		detailContainer.addView(topRow);
		detailContainer.addView(new LinearLayout(GameView.context), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 10.0f));
		CornerFrameLayout post = new CornerFrameLayout(GameView.context, 1);
		detailContainer.addView(post, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 340.0f));
		LinearLayout statsContainer = new LinearLayout(GameView.context);
		// refreshEquipment clears this bar and refreshCombineArea refills it, so its content
		// always belongs to the most recent refresh.
		statsContainer.setId(10000013);
		post.addView(statsContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		CornerFrameLayout fixedWidthSub = new CornerFrameLayout(GameView.context, 1);
		topRow.addView(fixedWidthSub, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 360.0f));
		LinearLayout mainContent = new LinearLayout(GameView.context);
		// refreshDetail fills this with the level, frame icon, name, stars and army count.
		mainContent.setId(10000011);
		fixedWidthSub.addView(mainContent, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		topRow.addView(new LinearLayout(GameView.context), new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 5.0f));
		CornerFrameLayout productFrame = new CornerFrameLayout(GameView.context, 1);
		topRow.addView(productFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 640.0f));
		LinearLayout productContainer = new LinearLayout(GameView.context);
		// refreshEquipment fills this with current and next-level stats and upgrade materials, or
		// with a loading view.
		productContainer.setId(10000012);
		productFrame.addView(productContainer, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout titleContainer = new LinearLayout(GameView.context);
		titleContainer.setId(1000005);
		titleContainer.setBackgroundResource(R.drawable.bg_title);
		RelativeLayout.LayoutParams titleRule = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleRule.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleRule.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(titleContainer, titleRule);
		// The panel itself also takes clicks, handled by TimestampClickListener2.
		setOnClickListener(new TimestampClickListener2(this));
	}

	/**
	 * Validates the combine, removes the absorbed units from the player, merges their better gear
	 * into a main unit, applies experience and sends the combine to the server; returns -1 on any
	 * failure and 0 on success. Checks run in order, and only some of them append a message to
	 * errorMsg: a null target or null id list fails with an empty message.
	 */
	private static int absorbUnits(CardItem2 targetUnit, ArrayList selectedIds, StringBuffer errorMsg) {
		// A null buffer is replaced so later appends cannot fail, but the caller never sees what
		// is written into it.
		if (errorMsg == null) {
			errorMsg = new StringBuffer();
		}
		if (GameState.player == null || GameState.player.cards == null) {
			errorMsg.append(Strings.get(R.string.error_upgrade_background));
			return -1;
		} else if (targetUnit == null) {
			return -1;
		} else if (selectedIds == null) {
			return -1;
		} else if (selectedIds.size() == 0 && targetUnit.exp < targetUnit.expMax) {
			errorMsg.append(Strings.get(R.string.error_exp_not_full));
			return -1;
		} else if (Catalog.findCardData(targetUnit.group, targetUnit.level + 1) == null && targetUnit.level != 4) {
			errorMsg.append(Strings.get(R.string.error_upgrade_background));
			return -1;
		} else {
			// Every selected id is resolved into a unit and a card before anything is removed, so
			// a failure inside the first loop leaves the player's state and the selection
			// unchanged.
			ArrayList removeUnits = new ArrayList();
			ArrayList removeCards = new ArrayList();
			int expGain = 0;
			String idString = null;

			for (int i = 0; i < selectedIds.size(); ++i) {
				int id = ((Integer) selectedIds.get(i)).intValue();
				CardItem2 unit = GameState.player.findCard(id);
				if (unit == null) {
					errorMsg.append(Strings.get(R.string.error_upgrade_background));
					return -1;
				}

				Card card = GameState.player.cards.findCard(unit.id);
				if (card == null) {
					errorMsg.append(Strings.get(R.string.error_upgrade_background));
					return -1;
				}

				// The ids are joined with commas, for example selected units 12 and 34 give
				// "12,34".
				idString = idString == null ? String.valueOf(unit.id) : idString + "," + String.valueOf(unit.id);
				expGain += unit.getExpValue();
				removeCards.add(card);
				removeUnits.add(unit);
			}

			// A trailing comma is appended ("12,34" becomes "12,34,"), and an empty selection
			// yields an empty string.
			idString = idString == null ? "" : idString + ",";

			for (int i = 0; i < removeCards.size(); ++i) {
				Card removedCard = (Card) removeCards.get(i);
				// Removes one copy of the card and then the unit, in the same order in which they
				// were collected.
				GameState.player.cards.removeCard(removedCard.cardId, 1);
				CardItem2 source = (CardItem2) removeUnits.get(i);
				GameState.player.removeUnit(source.id);
				// Gear and card stats are merged only into a main unit; for other units the
				// absorbed ones are simply removed.
				if (targetUnit.isMainUnit()) {
					// keep the better items of the absorbed unit
					for (int slot = 0; slot < source.items.length; ++slot) {
						ItemData item = source.items[slot];
						if (item != null) {
							ItemData existing = targetUnit.findItem(item.id);
							// An item replaces the target's copy only when the target already
							// holds the same item id at a lower level; items the target lacks are
							// not added.
							if (existing != null && existing.level < item.level) {
								targetUnit.addItem(item);
							}
						}
					}

					if (source.cards != null) {
						// Walks slots 0 through 5 inclusive, six slots, and matches each source
						// card to the target card with the same key.
						for (int pos = 0; pos <= 5; ++pos) {
							Card sourceCard = source.cards.getSlot(pos);
							if (sourceCard != null) {
								Card targetCard = targetUnit.cards.findByKey(sourceCard.key);
								if (targetCard != null) {
									// score is raised together with scoreA and scoreB, and rank
									// together with rankB, so each group is copied as a set from
									// the same source card.
									if (targetCard.score < sourceCard.score) {
										targetCard.score = sourceCard.score;
										targetCard.scoreA = sourceCard.scoreA;
										targetCard.scoreB = sourceCard.scoreB;
									}

									if (targetCard.rank < sourceCard.rank) {
										targetCard.rank = sourceCard.rank;
										targetCard.rankB = sourceCard.rankB;
									}

									// Skills are only added: a key the target already has a value
									// for keeps its own value.
									for (Integer key : (Set<Integer>) sourceCard.skillMap.keySet()) {
										if (key != null && sourceCard.skillMap.get(key) != null
												&& targetCard.skillMap.get(key) == null) {
											targetCard.skillMap.put(key, sourceCard.skillMap.get(key));
										}
									}
								}
							}
						}
					}
				}
			}

			// Clearing the caller's list here empties the panel's selection, because submitUnits
			// passes selectedIds in.
			selectedIds.clear();
			// A unit at level 4 or higher banks all experience; below that, one level is gained at
			// most. For example, level 2 with exp 80/100 and a gain of 150 becomes level 3 with
			// exp 130 before onLevelUp runs.
			if (targetUnit.level >= 4) {
				targetUnit.exp += expGain;
			} else if (targetUnit.exp + expGain < targetUnit.expMax) {
				targetUnit.exp += expGain;
			} else {
				targetUnit.exp = targetUnit.exp + expGain - targetUnit.expMax;
				++targetUnit.level;
				targetUnit.onLevelUp();
			}

			// The message is the protocol keyword, then the target id or Integer.MAX_VALUE when
			// the target is not a main unit, then the formatted id list, separated by spaces.
			Network.send(Strings.get(R.string.protocol_combine_unit) + " "
					+ (targetUnit.isMainUnit() ? targetUnit.id : Integer.MAX_VALUE) + " "
					+ TextUtil.format(TextUtil.prepare(idString)));
			Analytics.logEvent(22, 0);
			return 0;
		}
	}

	/**
	 * The item's name and description as one message line; a null item gives an empty line.
	 */
	public static String describeItem(ItemData itemData) {
		if (itemData == null)
			return "";
		String name = itemData.name == null ? "" : itemData.name;
		String description = itemData.description == null ? "" : itemData.description;
		// Only when both parts are present is the ": " separator added, so a name "Sword" with an
		// empty description gives just "Sword".
		return name.length() > 0 && description.length() > 0 ? name + ": " + description
				: name + description;
	}

	/**
	 * Builds a card showing an item's icon and level on the left and, on the right, its name,
	 * description, price, type, and optional points, wear and bonus lines; a null item gives an
	 * empty layout.
	 */
	public static LinearLayout createItemView(ItemData itemData) {
		LinearLayout itemView = new LinearLayout(GameView.context);
		if (itemData != null) {
			// left side
			LinearLayout left = new LinearLayout(GameView.context);
			left.setOrientation(LinearLayout.VERTICAL);
			left.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView itemImg = new ImageView(GameView.context);
			itemImg.setBackgroundResource(TextUtil.getItemIcon(itemData));
			left.addView(itemImg);

			// The text is passed with an HTML non-breaking space, which the ScaledTextView
			// constructor presumably renders as markup, as the Html.fromHtml calls below do.
			ScaledTextView lvText = new ScaledTextView(GameView.context, "Lv:&nbsp;" + itemData.level);
			left.addView(lvText);

			int padding = (int) (20.0F * ImageRenderer.scale);
			// right side
			LinearLayout right = new LinearLayout(GameView.context);
			right.setOrientation(LinearLayout.VERTICAL);
			right.setPadding(padding, 0, 0, 0);
			itemView.addView(left);
			itemView.addView(right);

			ScaledTextView itemName = new ScaledTextView(GameView.context);
			itemName.setText(itemData.name);
			itemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34.0F);
			right.addView(itemName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 5.0F));

			ScaledTextView description = new ScaledTextView(GameView.context);
			description.setText(Html.fromHtml(itemData.getDescription()));
			right.addView(description, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4.0F));

			ScaledTextView priceText = new ScaledTextView(GameView.context);
			priceText.setText(Html.fromHtml(Strings.get(R.string.label_price) + ":&nbsp;" + itemData.price));
			right.addView(priceText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4.0F));

			ScaledTextView typeText = new ScaledTextView(GameView.context);
			String typeName;
			// Kind 1 always shows the accessory label; other kinds map their subtype to a type
			// name.
			if (itemData.kind == 1) {
				typeName = Strings.get(R.string.label_equip_type_accessory);
			} else {
				typeName = Strings.typeName(itemData.subtype);
			}

			typeText.setText(Html.fromHtml(Strings.get(R.string.label_type) + ":&nbsp;" + typeName));
			right.addView(typeText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4.0F));

			ScaledTextView line;
			// The points line is shown only for positive extra values, and the wear line only for
			// kind 3 items.
			if (itemData.extra > 0) {
				line = new ScaledTextView(GameView.context);
				line.setText(Html.fromHtml(Strings.get(R.string.label_points) + ":&nbsp;" + itemData.extra));
				right.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4.0F));
			}

			if (itemData.kind == 3) {
				line = new ScaledTextView(GameView.context);
				String wearLabel = Strings.get(R.string.label_wear) + ":&nbsp;";
				line.setText(Html.fromHtml(wearLabel + itemData.curValue + "/" + itemData.maxValue));
				right.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4.0F));
			}

			// Holds the first bonus type's label until the second bonus is handled, so that both
			// types can share one line.
			String firstBonusType = null;
			ScaledTextView bonusText;
			if (itemData.bonus1 > 0) {
				if (itemData.bonus1Level != 0) {

					String bonusLine = Strings.get(R.string.label_bonus) + ":&nbsp;";
					bonusLine = bonusLine + TextUtil.formatStat(itemData.bonus1, itemData.bonus1Level);
					bonusText = new ScaledTextView(GameView.context);
					bonusText.setText(Html.fromHtml(bonusLine));
					int width = TextUtil.measureWidth(bonusLine);
					// The weight grows with the measured text width. For example, a width of 15
					// gives 15/20+1 = 1, which becomes 4, while a width of 50 gives 3, which is
					// tripled to 9; a value line wider than 20 therefore gets a taller share than
					// the other rows.
					int weight = width / 20 + 1;
					if (weight <= 1) {
						weight = 4;
					} else {
						weight *= 3;
					}

					right.addView(bonusText,
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, (float) weight));
				}

				// The first type is kept only if it is set and differs from the second type, which
				// avoids printing the same attribute twice.
				if (itemData.bonus1Type >= 0 && itemData.bonus1Type != itemData.bonus2Type) {

					firstBonusType = Strings.get(R.string.label_bonus) + ":&nbsp;";
					firstBonusType = firstBonusType + Strings.get(Strings.attributeName(itemData.bonus1Type));
				}
			}

			if (itemData.bonus2 > 0) {
				if (itemData.bonus2Level != 0) {

					String bonusLine = Strings.get(R.string.label_bonus) + ":&nbsp;";
					bonusLine = bonusLine + TextUtil.formatStat(itemData.bonus2, itemData.bonus2Level);
					bonusText = new ScaledTextView(GameView.context);
					bonusText.setText(Html.fromHtml(bonusLine));
					int width = TextUtil.measureWidth(bonusLine);
					int weight = width / 20 + 1;
					if (weight <= 1) {
						weight = 4;
					} else {
						weight *= 3;
					}

					right.addView(bonusText,
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, (float) weight));
				}

				// When both types are shown they appear as "first,second" on one single-line row;
				// if bonus2 is positive but its type is negative, the kept first type is not
				// shown.
				if (itemData.bonus2Type >= 0) {

					String bonusTypes = Strings.get(R.string.label_bonus) + ":&nbsp;";
					bonusTypes = bonusTypes + Strings.get(Strings.attributeName(itemData.bonus2Type));
					if (firstBonusType != null) {
						bonusTypes = firstBonusType + "," + bonusTypes;
					}

					bonusText = new ScaledTextView(GameView.context);
					bonusText.setSingleLine(true);
					bonusText.setText(Html.fromHtml(bonusTypes));
					right.addView(bonusText,
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4.0F));
				}
			} else if (firstBonusType != null) {
				bonusText = new ScaledTextView(GameView.context);
				bonusText.setSingleLine(true);
				bonusText.setText(Html.fromHtml(firstBonusType));
				right.addView(bonusText,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4.0F));
			}
		}

		return itemView;
	}

	/**
	 * Rebuilds the combine bar with a help icon, a strip of candidate units with an experience
	 * bar, and a confirm button; once a unit is at level 4 or higher with status 2, a full-level
	 * message is shown instead.
	 */
	private void refreshCombineArea() {
		CardItem2 selectedUnit = this.selectedItem;
		if (selectedUnit != null) {
			// bottom bar
			LinearLayout bottomBar = (LinearLayout) this.findViewById(10000013);
			if (bottomBar != null) {
				bottomBar.removeAllViews();
				int padding = (int) (20.0F * ImageRenderer.scale);
				if (selectedUnit.level < 4 || selectedUnit.status != 2) {
					LinearLayout hintColumn = new LinearLayout(GameView.context);
					LinearLayout middleColumn = new LinearLayout(GameView.context);
					LinearLayout buttonColumn = new LinearLayout(GameView.context);
					// The columns use weights 8:72:20, and the middle column is split vertically
					// 2:74:24 between a spacer, the unit strip and the progress row.
					bottomBar.addView(hintColumn,
							new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 8.0F));
					bottomBar.addView(middleColumn,
							new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 72.0F));
					bottomBar.addView(buttonColumn,
							new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 20.0F));
					LinearLayout unitsFrame = new LinearLayout(GameView.context);
					LinearLayout progressRow = new LinearLayout(GameView.context);
					middleColumn.setOrientation(LinearLayout.VERTICAL);
					middleColumn.addView(new LinearLayout(GameView.context), new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0F));
					middleColumn.addView(unitsFrame,
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 74.0F));
					middleColumn.addView(progressRow,
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 24.0F));
					unitsFrame.setBackgroundResource(R.drawable.genre_select_frame_bottom);
					progressRow.setGravity(Gravity.CENTER_VERTICAL);
					this.showProgress(selectedUnit, progressRow);
					ArrayList units;
					// A non-main unit may absorb any unit, while a main unit is offered only the
					// player's units from its group, looked up with its own id.
					if (!selectedUnit.isMainUnit()) {
						units = CardItem2.getAll();
					} else {
						units = GameState.player.getUnitsByGroup(selectedUnit.id, selectedUnit.group);
					}

					if (units != null && units.size() != 0) {
						LinearLayout unitRow = new LinearLayout(GameView.context);

						for (int i = 0; i < units.size(); ++i) {
							CardItem2 candidate = (CardItem2) units.get(i);
							if (candidate != null) {
								// Each candidate view receives the progress row, so selecting or
								// deselecting a candidate can redraw the experience bar through
								// showProgress.
								HeroCardView2 cardView = new HeroCardView2(this, GameView.context, selectedUnit,
										candidate, progressRow);
								// All candidate views share id 800001, so a findViewById with that
								// id returns only the first one.
								cardView.setId(800001);
								unitRow.addView(cardView, new LinearLayout.LayoutParams(0,
										LinearLayout.LayoutParams.MATCH_PARENT, 4.0F));
							}
						}

						// padding >> 1 is half the scaled padding, for example 20 px becomes 10
						// px.
						unitsFrame.setPadding(padding >> 1, padding >> 1, 0, 0);
						HorizontalScrollView scrollView = new HorizontalScrollView(GameView.context);
						scrollView.setSmoothScrollingEnabled(true);
						scrollView.setVerticalScrollBarEnabled(false);
						scrollView.setHorizontalScrollBarEnabled(false);
						scrollView.addView(unitRow);
						unitsFrame.addView(scrollView);
					} else {
						// With no candidates, a centred message replaces the strip; its wording
						// depends on whether the unit is a main unit.
						unitsFrame.setGravity(Gravity.CENTER);

						String emptyText;
						if (!selectedUnit.isMainUnit()) {
							emptyText = Strings.get(R.string.product_no_units);
						} else {
							emptyText = Strings.get(R.string.product_no_heros);
						}

						ScaledTextView emptyView = new ScaledTextView(GameView.context, emptyText);
						unitsFrame.addView(emptyView);
					}

					hintColumn.setGravity(Gravity.CENTER);
					buttonColumn.setGravity(Gravity.CENTER);
					ImageView hintIcon = new ImageView(GameView.context);
					hintIcon.setBackgroundResource(R.drawable.icon_question);
					hintColumn.addView(hintIcon);
					ImageView confirmButton = new ImageView(GameView.context);
					confirmButton.setBackgroundResource(R.drawable.genre_button_summon);
					buttonColumn.addView(confirmButton);
					// The confirm listener keeps the same candidate list, which may be null or
					// empty, together with the unit being upgraded.
					confirmButton.setOnClickListener(new TeamConfirmClickListener(this, units, selectedUnit));
				} else {
					ScaledTextView fullLevelView = new ScaledTextView(GameView.context,
							Strings.get(R.string.product_fulllevel, TextUtil.formatPower(selectedUnit.cardName)));
					fullLevelView.setPadding(padding, padding, padding, padding);
					bottomBar.addView(fullLevelView);
				}
			}
		}
	}

	/**
	 * Fills the product area with current stats, next-level stats and upgrade materials; if the
	 * next level's data is not loaded yet, it shows a loading view and queues a request text
	 * instead.
	 */
	public final void refreshEquipment() {
		CardItem2 selectedUnit = this.selectedItem;
		if (selectedUnit != null) {
			// product area
			LinearLayout statsView = (LinearLayout) this.findViewById(10000012);
			if (statsView != null) {
				statsView.removeAllViews();
				statsView.setOrientation(LinearLayout.VERTICAL);
				// bottom bar
				LinearLayout bottomBar = (LinearLayout) this.findViewById(10000013);
				if (bottomBar != null) {
					bottomBar.removeAllViews();
					CardData nextData = Catalog.findCardData(selectedUnit.group, selectedUnit.level + 1);
					// Data is missing below level 4, so this path waits for it, and the combine
					// bar stays empty because refreshCombineArea is not called here.
					if (nextData == null && selectedUnit.level < 4) {
						GameView.showLoading(statsView, GameView.context);
						GameView.addQueuedText(GameState.getStageText(
								selectedUnit.isMainUnit() ? selectedUnit.id : Integer.MAX_VALUE, selectedUnit.level + 1));
					} else {
						// Removes any loading view left by an earlier pass before the real content
						// is added.
						GameView.removeLoading(statsView);
						int padding = (int) (20.0F * ImageRenderer.scale);
						statsView.setPadding(padding, padding, padding, padding);
						LinearLayout statsRow = new LinearLayout(GameView.context);
						LinearLayout materialRow = new LinearLayout(GameView.context);
						statsView.addView(statsRow,
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 50.0F));
						statsView.addView(materialRow,
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 50.0F));
						LinearLayout currentStats = new LinearLayout(GameView.context);
						LinearLayout arrowColumn = new LinearLayout(GameView.context);
						LinearLayout nextStats = new LinearLayout(GameView.context);
						statsRow.addView(currentStats,
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 50.0F));
						statsRow.addView(arrowColumn,
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 20.0F));
						statsRow.addView(nextStats,
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 30.0F));
						LinearLayout materialHeader = new LinearLayout(GameView.context);
						LinearLayout materialList = new LinearLayout(GameView.context);
						materialRow.setOrientation(LinearLayout.VERTICAL);
						materialRow.addView(materialHeader);
						materialRow.addView(materialList);
						currentStats.setOrientation(LinearLayout.VERTICAL);
						// The current stats are listed in the order A, C, B, D, and the next-level
						// values below use the same order, so each row lines up with its new
						// value.
						String statText = Strings.get(2131099668, 13081083)
								+ Strings.get(2131101227, 13081083) + ":&nbsp;" + selectedUnit.statA;
						currentStats.addView(new ScaledTextView(GameView.context, statText),
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
						statText = Strings.get(2131099670, 13081083)
								+ Strings.get(2131101227, 13081083) + ":&nbsp;" + selectedUnit.statC;
						currentStats.addView(new ScaledTextView(GameView.context, statText),
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
						statText = Strings.get(2131099669, 13081083)
								+ Strings.get(2131101227, 13081083) + ":&nbsp;" + selectedUnit.statB;
						currentStats.addView(new ScaledTextView(GameView.context, statText),
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
						statText = Strings.get(2131099671, 13081083)
								+ Strings.get(2131101227, 13081083) + ":&nbsp;" + selectedUnit.statD;
						currentStats.addView(new ScaledTextView(GameView.context, statText),
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
						// With no next-level data, the unit is at level 4 or higher, so the
						// full-level message takes the place of the arrow, next values and
						// materials.
						if (nextData != null) {
							arrowColumn.setGravity(Gravity.CENTER);
							ImageView icon = new ImageView(GameView.context);
							icon.setBackgroundResource(R.drawable.icon_arrow_up);
							arrowColumn.addView(icon);
							nextStats.setOrientation(LinearLayout.VERTICAL);
							nextStats.addView(new ScaledTextView(GameView.context, String.valueOf(nextData.valueA)),
									new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
							nextStats.addView(new ScaledTextView(GameView.context, String.valueOf(nextData.valueC)),
									new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
							nextStats.addView(new ScaledTextView(GameView.context, String.valueOf(nextData.valueB)),
									new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
							nextStats.addView(new ScaledTextView(GameView.context, String.valueOf(nextData.valueD)),
									new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
							ItemData[] materials = selectedUnit.getMaterials(selectedUnit.level + 1);
							// Materials are shown only when exactly two slots come back; either
							// slot may be null, in which case it is skipped.
							if (materials != null && materials.length == 2) {
								ImageView materialIcon = new ImageView(GameView.context);
								materialIcon.setBackgroundResource(R.drawable.slot_green);
								materialHeader.addView(materialIcon);
								if (materials[0] != null) {
									// The list's padding is set only when the first material
									// exists.
									materialList.setPadding(padding >> 1, padding >> 1, 0, 0);
									icon = new ImageView(GameView.context);
									icon.setId(800000);
									icon.setBackgroundResource(TextUtil.getItemIcon(materials[0]));
									LinearLayout firstItem = new LinearLayout(GameView.context);
									firstItem.addView(icon);
									ScaledTextView firstLabel = new ScaledTextView(GameView.context,
											materials[0].name + "<BR>" + TextUtil.formatPower(materials[0].getPower()));
									firstLabel.setPadding(padding >> 1, padding >> 2, 0, 0);
									firstItem.addView(firstLabel);
									materialList.addView(firstItem, new LinearLayout.LayoutParams(0,
											LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
									// Each material opens its own tip listener, which holds the
									// whole materials array.
									firstItem.setOnClickListener(new FirstItemTipClickListener(this, materials));
								}

								if (materials[1] != null) {
									icon = new ImageView(GameView.context);
									icon.setBackgroundResource(TextUtil.getItemIcon(materials[1]));
									LinearLayout secondItem = new LinearLayout(GameView.context);
									secondItem.addView(icon);
									ScaledTextView secondLabel = new ScaledTextView(GameView.context,
											materials[1].name + "<BR>" + TextUtil.formatPower(materials[1].getPower()));
									secondLabel.setPadding(padding >> 1, padding >> 1, 0, 0);
									secondItem.addView(secondLabel);
									materialList.addView(secondItem, new LinearLayout.LayoutParams(0,
											LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
									secondItem.setOnClickListener(new SecondItemTipClickListener(this, materials));
								}
							}
						} else {
							String fullText = Strings.get(R.string.product_fulllevel,
									TextUtil.formatPower(selectedUnit.cardName));
							ScaledTextView fullLevelText = new ScaledTextView(GameView.context, fullText);
							fullLevelText.setPadding(padding, padding, padding, padding);
							materialList.addView(fullLevelText);
						}

						// Runs last because it refills the bottom bar that was cleared above.
						this.refreshCombineArea();
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the scrolling list with the player's own entry first and then the units from
	 * CardItem2.getAll(), each followed by a 4-pixel scaled spacer, and wires selection and expand
	 * listeners.
	 */
	private void rebuildUnitList() {
		if (GameState.player != null) {
			LinearLayout listContainer = (LinearLayout) this.findViewById(10000010);
			if (listContainer != null) {
				listContainer.setOrientation(LinearLayout.VERTICAL);
				int padding = (int) (10.0F * ImageRenderer.scale);
				listContainer.setPadding(padding, padding, padding, (int) (20.0F * ImageRenderer.scale));
				listContainer.removeAllViews();
				LinearLayout columnContainer = new LinearLayout(GameView.context);
				columnContainer.setOrientation(LinearLayout.VERTICAL);
				// The player's entry uses a reset listener, while every other entry uses a select
				// listener bound to its unit.
				columnContainer.addView(createItemView(GameState.player, new ResetPanelClickListener(this, columnContainer)));
				columnContainer.addView(new ImageView(GameView.context), ViewGroup.LayoutParams.WRAP_CONTENT,
						(int) (4.0F * ImageRenderer.scale));
				CardItem2 player = GameState.player;
				ArrayList units = CardItem2.getAll();
				// With fewer than four units there is nothing to cut off, so compact mode is
				// turned off at once and changed is set.
				if (units.size() < 4) {
					compact = false;
					changed = true;
				}
				for (int i = 0; i < units.size(); ++i) {
					CardItem2 unit = (CardItem2) units.get(i);
					columnContainer.addView(createItemView((CardItem2) units.get(i),
							new SelectHeroClickListener(this, unit, columnContainer)));
					columnContainer.addView(new ImageView(GameView.context), ViewGroup.LayoutParams.WRAP_CONTENT,
							(int) (4.0F * ImageRenderer.scale));
					// compact mode shows only the first four units
					if (compact && i + 1 >= 4) {
						// Clearing the flag means the next rebuild lists every unit; for example,
						// with six units the first call shows four and a second call shows all
						// six.
						compact = false;
						break;
					}
				}
				final ScrollView scrollView = new ScrollView(GameView.context);
				scrollView.setSmoothScrollingEnabled(true);
				scrollView.setVerticalScrollBarEnabled(false);
				scrollView.setHorizontalScrollBarEnabled(false);
				scrollView.addView(columnContainer);
				listContainer.addView(scrollView);

				// The touch listener receives the full unit list, not just the rows shown, so it
				// can add the rest.
				scrollView.setOnTouchListener(new ExpandTeamTouchListener(this, units, columnContainer));
			}
		}
	}

	/**
	 * The list must be rebuilt before the detail, and refreshDetail refreshes the remaining areas
	 * in turn.
	 */
	public final void refreshAll() {
		rebuildUnitList();
		refreshDetail();
	}

	/**
	 * Refills the main info column with the level, frame icon, coloured name, star row and army
	 * count, then refreshes the equipment and combine areas.
	 */
	public final void refreshDetail() {
		CardItem2 selectedUnit = this.selectedItem;
		if (selectedUnit != null) {
			LinearLayout mainInfoView = (LinearLayout) this.findViewById(10000011);
			if (mainInfoView != null) {
				mainInfoView.setOrientation(LinearLayout.VERTICAL);
				mainInfoView.setGravity(Gravity.CENTER_HORIZONTAL);
				int padding = (int) (20.0F * ImageRenderer.scale);
				mainInfoView.setPadding(padding, padding, padding, padding);
				mainInfoView.removeAllViews();
				ScaledTextView levelText = new ScaledTextView(GameView.context,
						"Lv:&nbsp;" + selectedUnit.getStat((byte) 10), 30);
				mainInfoView.addView(levelText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				ImageView frameIcon = new ImageView(GameView.context);
				frameIcon.setBackgroundResource(TextUtil.getFrameIcon(selectedUnit.frame));
				mainInfoView.addView(frameIcon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				ScaledTextView nameText = new ScaledTextView(GameView.context,
						TextUtil.colored(selectedUnit.cardName, DateFormatter.formatRank(selectedUnit.level)), 30);
				mainInfoView.addView(nameText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				LinearLayout starRow = createStarRow(selectedUnit.level, true);
				mainInfoView.addView(starRow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				ScaledTextView armiesText = new ScaledTextView(GameView.context,
						Strings.get(R.string.label_armies) + ":&nbsp;" + selectedUnit.getCount(), 30);
				mainInfoView.addView(armiesText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}

		// Called even when no unit is selected; refreshEquipment then does nothing.
		this.refreshEquipment();
	}

	/**
	 * Replaces the row's contents with an experience bar and an "exp+selected/max" label. The
	 * selected part is the summed exp value of every chosen unit the player still owns.
	 */
	public final void showProgress(CardItem2 unit, LinearLayout productView) {
		if (productView != null && unit != null) {
			productView.removeAllViews();
			int selectedExp = 0;
			if (GameState.player != null) {
				for (int i = 0; i < selectedIds.size(); ++i) {
					Integer id = (Integer) selectedIds.get(i);
					if (id != null) {
						CardItem2 candidate = GameState.player.findCard(id.intValue());
						if (candidate != null) {
							selectedExp += candidate.getExpValue();
						}
					}
				}
			}
			float progress;
			// A zero maximum is handled here so that the division below cannot divide by zero.
			if (unit.expMax == 0) {
				progress = 1.0F;
			} else {
				// The percentage uses integer division before it becomes a float: exp 30, selected
				// 45 and max 100 give 75, exp 1 and max 3 give 33, and values above 100 are
				// possible.
				progress = ((100 * (unit.exp + selectedExp)) / unit.expMax);
			}
			ProgressImageView progressView = new ProgressImageView(GameView.context, R.drawable.progress_frame_s, progress);
			progressView.setBackgroundResource(R.drawable.progress_frame_empty_s);
			productView.addView(progressView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 65.0F));
			// The label turns to the good colour once the current plus selected experience reaches
			// the maximum; only the "exp+selected" part is coloured.
			int color = unit.exp + selectedExp >= unit.expMax ? TextUtil.COLOR_GOOD : TextUtil.COLOR_BAD;
			String text = TextUtil.colored("&nbsp;" + unit.exp + "+" + selectedExp, color) + "/" + unit.expMax;
			ScaledTextView textView = new ScaledTextView(GameView.context, text);
			LinearLayout textContainer = new LinearLayout(GameView.context);
			textContainer.setGravity(Gravity.CENTER);
			textContainer.addView(textView);
			productView.addView(textContainer,
					new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 35.0F));
		}
	}

	/**
	 * Runs a combine for the given unit with the given ids; on failure it shows any message that
	 * was collected, and on success it marks the panel changed and rebuilds the list and details.
	 */
	public final void submitUnits(CardItem2 unitData, ArrayList ids) {
		StringBuffer errorList = new StringBuffer();
		if (absorbUnits(unitData, ids, errorList) < 0) {
			// Failures that add no text, such as a null unit or id list, fail silently.
			if (errorList.length() > 0) {
				GameView.addMessage(errorList.toString());
			}
		} else {
			changed = true;
			rebuildUnitList();
			refreshDetail();
		}
	}

	/**
	 * Linear scan over the selection that skips null entries; it returns true as soon as one
	 * matching id is found.
	 */
	public final boolean isSelected(int id) {
		boolean found = false;

		for (int i = 0; i < selectedIds.size(); ++i) {
			Integer selectedId = (Integer) selectedIds.get(i);
			if (selectedId != null && selectedId.intValue() == id) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Ids of 0 or below are ignored, and an id that is already present is not added again.
	 */
	public final void selectUnit(int id) {
		if (id > 0 && !selectedIds.contains(id)) {
			selectedIds.add(id);
		}
	}

	public final void deselectUnit(int id) {
		if (id > 0) {
			// Integer.valueOf makes this remove by value; passing the bare int would call
			// remove(int index) and remove by position instead.
			selectedIds.remove(Integer.valueOf(id));
		}
	}

	/**
	 * Nothing to do when shown or hidden; the content is built from child views by the refresh
	 * methods.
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

	@Override
	protected final void onDraw(Canvas canvas) {
		// Only the default drawing happens; drawContent above adds nothing.
		super.onDraw(canvas);
	}
}
