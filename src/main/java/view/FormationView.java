/*
 * Builds and drives the formation panel for GameState.mainCard: a scrolling list of cards, a grid
 * of slots with their lock states, and a header with the lineup's bonuses plus level-up and combo
 * buttons. Each build method finds its container by id, clears it and fills it again, so the three
 * can be rerun after any change; SlotClickListener reruns them in slot-grid, card-list, header
 * order. Slot changes go through the static sendSwap, addCard and sendRemove, which each create a
 * Command, execute it at once, queue it and flush the queue. selectedSlot and canSelect hold the
 * selection state shared with the click listeners.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.Catalog;
import ralronia.core.CardItem;
import ralronia.core.CardItem2;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Lineup;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.Formation;

public final class FormationView extends BasePanel {
	
	/**
	 * Field initializers run after the super(...) call but before setupPanel, so this listener
	 * already exists when the constructor hands it to setupPanel.
	 */
	public ActionButtonListener2 helper = new ActionButtonListener2(this);     
	
	/**
	 * Index of the slot picked on the grid, or -1 when none is picked; buildSlotGrid draws that
	 * slot with a different background, and SlotClickListener resets it to -1 after each completed
	 * place, swap or remove.
	 */
	public int selectedSlot = -1;
	/**
	 * Selects which branch SlotClickListener takes: when true, a tap places or swaps using the
	 * selected list item; SlotClickListener sets it back to false after every tap it handles.
	 */
	public boolean canSelect = true;
	
	/**
	 * Rows of a resource id paired with a number, passed to setupPanel together with slotImages
	 * and frameImages.
	 */
	int[][] slotIconTable = 
	{
		{2130838988, 270},
		{2130838987, 460},
		{2130838988, 270},		
	};
	int[] slotImages = {
			2130837595,
			2130839118,
			2130838882,
	};
	/**
	 * The first entry is passed to setupPanel on its own, and the whole array is passed as well.
	 */
	int[] frameImages = {2130838919,
			2130838900,
			2130838915};
	
	/**
	 * Gives BasePanel the panel id 20003, lets setupPanel create the containers, then fills the
	 * card list, slot grid and header; each build step returns early if there is no main card or
	 * its container id cannot be found.
	 */
	public FormationView(Context context) {
		super(context, (short) 20003, true);
		setupPanel(context, frameImages[0], frameImages, slotIconTable, 5, slotImages, helper);
		buildCardList();
		buildSlotGrid();
		buildHeader();
	}

	// index of the slot holding the given card, or -1
	final int findSlotIndex(int cardId) {
		if (GameState.mainCard != null) {
			int[] slots = GameState.mainCard.slots;
			// The scan returns the first match, so if the same id sits in two slots only the lower
			// index is reported.
			for (int i = 0; i < slots.length; i++) {
				if (cardId == slots[i]) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Command type 2 carries both slot indices and a zero value. execute applies it locally at
	 * once, the queue keeps it, and flushCommands(false, 12) processes the queue; sendRemove and
	 * addCard follow the same four steps with types 1 and 0.
	 */
	public static final void sendSwap(byte slot1, byte slot2) {
		Command command = Command.create((byte) 2, slot1, slot2, 0);
		command.execute();
		Command.queue.addElement(command);
		GameState.flushCommands(false, (byte) 12);
	}
	
	/**
	 * Before placing, clears every slot that holds this same card id or another card with the same
	 * typeId, each through its own sendRemove. The main card's marker Integer.MAX_VALUE skips this
	 * clearing. Example: if slots 2 and 4 hold cards sharing the new card's typeId, both are
	 * removed first, and the placement then goes ahead if fewer than five cards remain.
	 */
	public static final void addCard(byte slot, int cardId) {
		if (GameState.mainCard != null) {
			if (GameState.mainCard != null && cardId != Integer.MAX_VALUE) {
				CardItem2 card = GameState.mainCard.findCard(cardId);
				int[] cards = GameState.mainCard.slots;
				// a card, or another card of the same type, may only be placed once
				for (int i = 0; i < cards.length; i++) {
					if (cards[i] == cardId) {
						sendRemove(i);
					} else {
						CardItem2 oldCard = GameState.mainCard.findCard(cards[i]);
						if (card != null && oldCard != null && card.typeId == oldCard.typeId)
							sendRemove(i);
					}
				}
			}
			// The count is taken after the removals above, so moving a card or replacing a
			// same-type card does not hit the five-card limit; only a sixth distinct card is
			// refused with the message.
			if (GameState.mainCard.countCards() >= 5) {
				GameView.showMessageId(2131102135);
			} else {			
				Command command = Command.create((byte) 0, slot, (byte) 0, cardId);
				command.execute();
				Command.queue.addElement(command);
				GameState.flushCommands(false, (byte) 12);
			}
		}
	}

	/**
	 * The int slot is narrowed to byte, so it keeps its value only within 0 to 127.
	 */
	public static final void sendRemove(int slot) {
		Command command = Command.create((byte) 1, (byte) slot, (byte) 0, 0);
		command.execute();
		Command.queue.addElement(command);
		GameState.flushCommands(false, (byte) 12);
	}
	
	/**
	 * Rebuilds container 10000012. With no lineup it shows only an unlock text; otherwise it shows
	 * the lineup name, its level beside the level-up button, and up to three bonus blocks, each
	 * added only when its type is positive and its value non-zero. A combo button row is appended
	 * in every case.
	 */
	final void buildHeader() {
		if (GameState.mainCard == null)
			return;
		LinearLayout header = (LinearLayout)findViewById(10000012);
		if (header == null)
			return;
		header.removeAllViews();
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		// Padding scales with ImageRenderer.scale; at scale 1.5 it is 30 pixels on the top and
		// left and none on the other sides.
		int t = (int)(20 * ImageRenderer.scale);
		header.setPadding(t, t, 0, 0);
		Lineup acc = GameState.mainCard.getLineup();
		if (acc == null) {
			LinearLayout unlockLayout = new LinearLayout(GameView.context);
			unlockLayout.setOrientation(LinearLayout.VERTICAL);
			// A height of 0 with weight 7 makes this row share the header's height with the
			// weight-35 button row below, so it gets 7/42 of the space.
			header.addView(unlockLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 7));
			ScaledTextView unlockText = new ScaledTextView(GameView.context);
			unlockText.setText(2131102131);
			unlockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
			unlockLayout.addView(unlockText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			LinearLayout topLayout = new LinearLayout(GameView.context);
			topLayout.setOrientation(LinearLayout.VERTICAL);
			// Weights are 28 here, 19 per bonus block and 35 for the button row; with all three
			// bonuses shown, this name block gets 28/120 of the height.
			header.addView(topLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 28));
			ScaledTextView inductionName = new ScaledTextView(GameView.context);
			inductionName.setText(acc.name);
			inductionName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
			topLayout.addView(inductionName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout levelUpLayout = new LinearLayout(GameView.context);
			levelUpLayout.setOrientation(LinearLayout.HORIZONTAL);
			topLayout.addView(levelUpLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			ScaledTextView levelUpText = new ScaledTextView(GameView.context);
			// The (int) cast makes the level join the string as a decimal number.
			levelUpText.setText("Lv:" + (int)acc.level);
			levelUpText.setTextColor(0xFFFBC33B);
			levelUpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
			// Weights 1 and 2 give the level text one third of the row and the button container
			// two thirds.
			levelUpLayout.addView(levelUpText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));			
			LinearLayout levelUpButtonLayout = new LinearLayout(GameView.context);
			levelUpLayout.addView(levelUpButtonLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));			
			MyImageButton levelUpButton = new MyImageButton(GameView.context, 2130837688, 0, 0, 0);
			levelUpButton.setId(800010);
			levelUpButtonLayout.addView(levelUpButton, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			levelUpButton.setOnClickListener(new FormationLevelUpListener(this));
			
			ScaledTextView str;
			// Each of the three bonus blocks uses the same layout: a coloured label string above
			// the bonus text that TextUtil.formatBonus builds from type and value.
			if (acc.firstBonusType > 0 && acc.firstBonusValue != 0) {
				LinearLayout attrLayout = new LinearLayout(GameView.context);
				attrLayout.setOrientation(LinearLayout.VERTICAL);
				header.addView(attrLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 19));
				String l = Strings.get(2131102132);
				str = new ScaledTextView(GameView.context);
				str.setText(l);
				str.setTextColor(0xFFC094F3);
				str.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
				attrLayout.addView(str, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				String v = TextUtil.formatBonus(acc.firstBonusType, acc.firstBonusValue);
				str = new ScaledTextView(GameView.context);
				str.setText(v);
				str.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
				attrLayout.addView(str, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			if (acc.secondBonusType > 0 && acc.secondBonusValue != 0) {
				LinearLayout attrLayout = new LinearLayout(GameView.context);
				attrLayout.setOrientation(LinearLayout.VERTICAL);
				header.addView(attrLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 19));
				String l = Strings.get(2131102133);
				str = new ScaledTextView(GameView.context);
				str.setText(l);
				str.setTextColor(0xFFC094F3);
				str.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
				attrLayout.addView(str, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				String v = TextUtil.formatBonus(acc.secondBonusType, acc.secondBonusValue);
				str = new ScaledTextView(GameView.context);
				str.setText(v);
				str.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
				attrLayout.addView(str, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			if (acc.thirdBonusType > 0 && acc.thirdBonusValue != 0) {
				LinearLayout attrLayout = new LinearLayout(GameView.context);
				attrLayout.setOrientation(LinearLayout.VERTICAL);
				header.addView(attrLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 19));
				String l = Strings.get(2131102134);
				str = new ScaledTextView(GameView.context);
				str.setText(l);
				str.setTextColor(0xFFC094F3);
				str.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
				attrLayout.addView(str, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				String v = TextUtil.formatBonus(acc.thirdBonusType, acc.thirdBonusValue);
				str = new ScaledTextView(GameView.context);
				str.setText(v);
				str.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
				attrLayout.addView(str, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		LinearLayout bottom = new LinearLayout(GameView.context);
		bottom.setGravity(Gravity.CENTER);
		header.addView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 35));
		// The icon shows whether canCombine(true) passes at build time; ComboPopupListener checks
		// the same condition again when tapped, since the state can change before the header is
		// rebuilt.
		int actionButtonIcon = GameState.mainCard.canCombine(true)? 2130837939 : 2130837938;
		MyImageButton comboButton = new MyImageButton(GameView.context, actionButtonIcon, 0, 0, 0);
		comboButton.setId(800010);
		bottom.addView(comboButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		comboButton.setOnClickListener(new ComboPopupListener(this));

	}

	/**
	 * refreshPowerDisplay runs before the early returns, so it is updated even with no main card
	 * or no grid container. The grid gets a top row of three fixed images at weight 1, then one
	 * row of three slot cells per weight 4; with nine slots the top row gets 1/13 of the height.
	 */
	final void buildSlotGrid() {
		refreshPowerDisplay();
		if (GameState.mainCard == null)
			return;		
		LinearLayout slotGrid = (LinearLayout)findViewById(10000011);
		if (slotGrid == null)
			return;		
		slotGrid.removeAllViews();
		slotGrid.setOrientation(LinearLayout.VERTICAL);
		slotGrid.setGravity(Gravity.CENTER);
		int pa = (int)(10 * ImageRenderer.scale);
		// pa >> 1 halves the vertical padding, so at scale 1 the sides get 10 pixels and top and
		// bottom 5.
		slotGrid.setPadding(pa, pa >> 1, pa, pa >> 1);	
		
		LinearLayout squadLayout = new LinearLayout(GameView.context);
		squadLayout.setOrientation(LinearLayout.HORIZONTAL);
		squadLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		slotGrid.addView(squadLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.f));
		ImageView squad = new ImageView(GameView.context);
		squad.setImageResource(2130838789);
		squadLayout.addView(squad, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.f));			
		squad = new ImageView(GameView.context);
		squad.setImageResource(2130838791);
		squadLayout.addView(squad, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.f));
		squad = new ImageView(GameView.context);
		squad.setImageResource(2130838790);
		squadLayout.addView(squad, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.f));
		
		Lineup acc = GameState.mainCard.getLineup();
		int[] slots = GameState.mainCard.slots;
		
		for (int i = 0; i < slots.length; i++) {

			// A new row starts at indices 0, 3, 6 and so on, so each row holds three cells; a slot
			// count not divisible by three leaves a shorter last row.
			if (i % 3 == 0) {
				squadLayout = new LinearLayout(GameView.context);
				squadLayout.setOrientation(LinearLayout.HORIZONTAL);
				squadLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				slotGrid.addView(squadLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 4.f));
			}
			
			LinearLayout l = new LinearLayout(GameView.context);
			l.setOrientation(LinearLayout.VERTICAL);
			l.setGravity(Gravity.CENTER);
			if (i == selectedSlot)
				l.setBackgroundResource(2130837697);
			else
				l.setBackgroundResource(2130837696);
			squadLayout.addView(l, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.f));
			
			// Holds the background resource for the slot button, chosen by the cascade below.
			int dead = 0;
			int cardId = slots[i];
			CardItem2 card;
			// Integer.MAX_VALUE marks the slot of the main card itself
			if (cardId == Integer.MAX_VALUE)
				card = GameState.mainCard;
			else
				card = GameState.mainCard.findCard(cardId);
			// Icon priority: the card's own icon, else a level-lock image for slots 0 to 9, else
			// an empty-slot image picked by column. Example at level 12: slots 0 to 2 show a lock
			// (need 20), slot 3 and slot 5 are free, and slots 6 to 8 show a lock (need 15); slots
			// 4 and 9 never have a level lock.
			if (card != null) {
				dead = TextUtil.getIconResource(card.icon);
			}
			else if (i >= 0 && i <= 9){
				int level = 1;
				if (GameState.mainCard != null) {
					// The value of stat 10 is what the thresholds 20, 5, 10 and 15 below are
					// compared against; without a main card it stays 1.
					level = GameState.mainCard.getStat((byte) 10);
				}
				// some slots stay locked until the required level is reached
				if (((i == 0) || (i == 1) || (i == 2)) && (level < 20)) {
					dead = 2130838594;
				} else if (i == 3 && level < 5) {
					dead = 2130838598;
				} else if (i == 5 && level < 10) {
					dead = 2130838591;
				} else if (((i == 6) || (i == 7) || (i == 8)) && level < 15) {
					dead = 2130838592;
				} else {
					// Free slot: the column i % 3 picks the image, so slot 4 gives v = 1 and uses
					// the second image.
					int v = i % 3;
					dead = v == 0? 
						2130837669 : 
						v == 1?
								2130837667 : 
								v == 2? 
										2130837668 : 
										2130837666;	
					
				}				
			}
			else
				dead = 2130837666;
			// This check runs last, so a slot the lineup has not unlocked shows this image even
			// when a card sits in it.
			if (acc != null && !acc.isSlotUnlocked(i))
				dead = 2130838676;
			
			ImageButton slotButton = new ImageButton(GameView.context);
			// Slot buttons take ids 800000 + i, one per index.
			slotButton.setId(800000+i);
			l.addView(slotButton, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			slotButton.setBackgroundResource(dead);
			String name;
			// Each button's listener keeps its own index i, which SlotClickListener uses to index
			// the slots array.
			slotButton.setOnClickListener(new SlotClickListener(this, i));
			
			// The label follows the icon's cascade but ignores the lineup lock: a card shows its
			// name, a level-locked slot shows the required level (20, 5, 10 or 15) in the format
			// string, and any other slot shows the default text.
			if (card != null)
				name = card.getName();
			else if (i >= 0 && i <= 9){
				int level = 1;
				if (GameState.mainCard != null) {
					level = GameState.mainCard.getStat((byte) 10);
				}
				if (((i == 0) || (i == 1) || (i == 2)) && (level < 20)) {
					name = Strings.format(2131102130, String.valueOf(20));
				} else if (i == 3 && level < 5) {
					name = Strings.format(2131102130, String.valueOf(5));
				} else if (i == 5 && level < 10) {
					name = Strings.format(2131102130, String.valueOf(10));
				} else if (((i == 6) || (i == 7) || (i == 8)) && level < 15) {
					name = Strings.format(2131102130, String.valueOf(15));
				} else {
					name = Strings.get(2131102129);
				}				

			}
			else
				name = Strings.get(2131102129);
			ScaledTextView slotName = new ScaledTextView(GameView.context, name, 24);
			l.addView(slotName, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
	}

	/**
	 * Current combo popup; showComboPopup removes the previous one before adding a new one, and
	 * OverlayCloseListener removes it when it is tapped.
	 */
	RelativeLayout overlay = null;
	/**
	 * Set by buildCardList for list entries whose names match two specific resource strings;
	 * onHide clears both.
	 */
	public LinearLayout primaryCardLayout = null;
	public LinearLayout secondaryCardLayout = null;
    /**
     * moreCards limits buildCardList to four entries and is cleared on the first build, and this
     * class never sets it back to true, so later rebuilds list every card; fewCards is set once
     * fewer than four cards exist.
     */
    public boolean moreCards = true;
    public boolean fewCards = false;
	/**
	 * Rebuilds container 10000010 as a scroll view around the inner list 10000013, which
	 * SlotClickListener looks up again to clear the highlight. The main card comes first, then
	 * entries from CardItem2.getAll(), each followed by a spacer 4 * scale pixels high.
	 * ItemListTouchListener receives the full card list and the inner list, and each entry's click
	 * goes to a HeroSlotClickListener from createCardListener.
	 */
	final void buildCardList() { 
		if (GameState.mainCard == null)
			return;
		LinearLayout cardListLayout = (LinearLayout)findViewById(10000010);
		if (cardListLayout == null)
			return;
		cardListLayout.removeAllViews();
		cardListLayout.setOrientation(LinearLayout.VERTICAL);
		final int pd = (int)(10 * ImageRenderer.scale);
		cardListLayout.setPadding(pd, pd, pd, (int)(20 * ImageRenderer.scale));
		CardItem2 main = GameState.mainCard;
		ArrayList all = CardItem2.getAll();
		// With fewer than four cards the limit is dropped at once, since the whole list fits in
		// the first build.
		if (all.size() < 4){
			moreCards = false;
			fewCards = true;		
		}			
		LinearLayout cardList = new LinearLayout(GameView.context);
		cardList.setId(10000013);
		cardList.setOrientation(LinearLayout.VERTICAL);
		ScrollView sv = new ScrollView(GameView.context);
		sv.setSmoothScrollingEnabled(true);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		sv.addView(cardList);	
		cardListLayout.addView(sv);		
		sv.setOnTouchListener(new ItemListTouchListener(this, all, cardList));
		
		LinearLayout iv = createItemView(GameState.mainCard, createCardListener(cardList, GameState.mainCard));
		cardList.addView(iv);
		ImageView separator = new ImageView(GameView.context);
		cardList.addView(separator, LinearLayout.LayoutParams.WRAP_CONTENT, (int)(4 * ImageRenderer.scale));
		for (int i = 0; i < all.size(); i++) {
			final CardItem2 item = (CardItem2)all.get(i);			
			// Entries whose name equals either of two resource strings are also kept in
			// primaryCardLayout or secondaryCardLayout; the comparison is by exact name.
			if (Strings.get(2131099940).equals(item.name)) {
				primaryCardLayout = createItemView(item, createCardListener(cardList, item));
				cardList.addView(primaryCardLayout);			
			} else if (Strings.get(2131099941).equals(item.name)) {
				secondaryCardLayout = createItemView(item, createCardListener(cardList, item));
				cardList.addView(secondaryCardLayout);			
			} else {
				iv = createItemView(item, createCardListener(cardList, item));
				cardList.addView(iv);
			}
			ImageView separator2 = new ImageView(GameView.context);
			cardList.addView(separator2, LinearLayout.LayoutParams.WRAP_CONTENT, (int)(4 * ImageRenderer.scale));
			// only the first four cards are built at first
			if(moreCards){
				// Example: with ten cards, the first build stops after i = 3 with four entries and
				// clears moreCards, so the next rebuild lists all ten.
				if (i + 1 >= 4){
                    moreCards = false;
                    break;
                }	
			} 			     
		}		
	}
	
	/**
	 * Every list entry gets its own listener, which holds this panel, its card and the inner list.
	 */
	public final View.OnClickListener createCardListener(LinearLayout cardList, CardItem2 og) {
		return new HeroSlotClickListener(this, og, cardList);
	}
	/**
	 * Replaces any earlier overlay with a full-size RelativeLayout whose tap closes it, centres a
	 * frame inside, and fills a scroll list with formations found for pairs of placed cards. Each
	 * pair is looked up in both orders, once as (c1, c2) and once as (c2, c1), so each order that
	 * Catalog.findFormation resolves adds its own entry.
	 */
	public final void showComboPopup() {
		
		if (overlay != null) {
			removeView(overlay);
		}
		overlay = new RelativeLayout(GameView.context);
		RelativeLayout.LayoutParams rlp = 
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);			
		overlay.setOnClickListener(new OverlayCloseListener(this));
		addView(overlay, rlp);
		
		CornerFrameLayout rl = new CornerFrameLayout(GameView.context, 2);
		
		// The frame is ImageRenderer.centerX wide and two thirds of the screen high; a screen
		// height of 720 gives 480.
		rlp = new RelativeLayout.LayoutParams(ImageRenderer.centerX, ImageRenderer.screenHeight * 2 / 3);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		overlay.addView(rl, rlp);
		
		int pa = (int) (40 * ImageRenderer.scale);
		
		ScrollView sv = new ScrollView(GameView.context);
		sv.setSmoothScrollingEnabled(true);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		// The scroll area is 55 * scale shorter than the frame, with 40 * scale margins at the top
		// and sides; at scale 1 and height 720 it is 480 - 55 = 425 pixels tall.
		rlp =  new RelativeLayout.LayoutParams(ImageRenderer.centerX, ImageRenderer.screenHeight * 2 / 3 - (int)(55 * ImageRenderer.scale));
		rlp.setMargins(pa, pa, pa, 0);
		rl.addView(sv, rlp);							
		
		LinearLayout formulaList = new LinearLayout(GameView.context);
		formulaList.setOrientation(LinearLayout.VERTICAL);
		sv.addView(formulaList);
		
		boolean firstItem = true;
		CardItem2 p = GameState.mainCard;
		int[] ss = p.slots;
		// list every combination formed by two placed cards
		for (int i = 0; i < ss.length; i++) {
			int cardId = ss[i];
			// Ids of 0 or less are skipped as empty slots, and an id that findCard cannot resolve
			// is skipped too.
			if (cardId > 0) {
				CardItem2 c1 = p.findCard(cardId);
				if (c1 == null)
					continue;
				for (int j = 0; j < ss.length; j++) {
					int cardId2 = ss[j];
					// cardId != cardId2 keeps a card from pairing with itself, even when the same
					// id sits in two slots.
					if (cardId2 > 0 && cardId != cardId2) {
						CardItem2 c2 = p.findCard(cardId2);
						if (c2 == null)
							continue;
						Formation f = Catalog.findFormation(c1.typeId, c2.typeId);
						// Only formations with a positive bonus type and a non-zero value are
						// shown, the same rule buildHeader applies to lineup bonuses.
						if (f != null && f.bonusType > 0 && f.bonusValue != 0) {
							// A separator goes before every entry except the first, so none
							// appears above the top entry or below the last.
							if (firstItem) {
								firstItem = false;
							} else {
								ImageView separator = new ImageView(GameView.context);
								separator.setBackgroundResource(2130837813); 
								formulaList.addView(separator);
							}
							LinearLayout formulaLayout = new LinearLayout(GameView.context);
							formulaLayout.setOrientation(LinearLayout.HORIZONTAL);
							formulaLayout.setGravity(Gravity.CENTER_VERTICAL);
							formulaList.addView(formulaLayout);
							final int padding = (int)(10 * ImageRenderer.scale);
							formulaLayout.setPadding(padding, padding, 0, 0);
							// The first row reads "title (name1 + name2 )", with the plus drawn as
							// an image between the two texts; the second row shows c1's name with
							// the formatted bonus and a button.
							String s = f.title 
								+ " ("
								+ c1.name;
							ScaledTextView formulaDes = new ScaledTextView(GameView.context, s, 32);
							formulaLayout.addView(formulaDes);
							ImageView jiahao = new ImageView(GameView.context);
							jiahao.setBackgroundResource(2130838586);
							formulaLayout.addView(jiahao);
							s = c2.name + " )";
							formulaDes = new ScaledTextView(GameView.context, s, 32);
							formulaLayout.addView(formulaDes);
							LinearLayout formulaLayout2 = new LinearLayout(GameView.context);
							formulaLayout2.setOrientation(LinearLayout.HORIZONTAL);
							formulaLayout2.setGravity(Gravity.CENTER_VERTICAL);
							formulaList.addView(formulaLayout2);
							formulaLayout2.setPadding(padding, padding, 0, 0);
							
							LinearLayout lll = new LinearLayout(GameView.context);
							formulaLayout2.addView(lll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3.f));
							s = c1.name + TextUtil.formatBonus(f.bonusType, f.bonusValue);
							formulaDes = new ScaledTextView(GameView.context, s, 32);
							lll.addView(formulaDes);

							lll = new LinearLayout(GameView.context);
							formulaLayout2.addView(lll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f));
							MyImageButton newSlot = new MyImageButton(GameView.context, 2130838587);
							RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							lll.addView(newSlot);
							// The button's listener holds c1, the first card of the pair, and
							// sends its id.
							newSlot.setOnClickListener(new SendMessageClickListener(this, c1));
						}
					}
				}
			}
		}
	}
	
	@Override
	public final void onShow() {
		
	}
	/**
	 * Drops the references to the two named list entries; buildCardList sets them again on the
	 * next build.
	 */
	@Override
	public final void onHide() {
		primaryCardLayout = null;
		secondaryCardLayout = null;
	}
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
		
	}
}
