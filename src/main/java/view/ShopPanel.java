/*
 * Workshop where a hero (the player or a team member) is picked in the left list and worked on in
 * one of three tiers. Picking a hero or tier goes through reloadDetails: it drops detail, queues a
 * workshop request with the tier, selectedId and the member slot, and redraws the work area with a
 * loading spinner. When the answer arrives as detailMode, setMode calls refresh, which builds the
 * tabs, the status line and the tier's controls from detail. Other answer codes re-enable the
 * action buttons and request the data again. The button fields are rebuilt on each refresh.
 */
package view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import com.zendarel.sanguo.uc.R;

import ralronia.core.Card;
import ralronia.core.CardItem2;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.data.CardRecipe;
import ralronia.data.CardSlot;
import ralronia.data.RewardRecipe;
import ralronia.model.ShopDetail;
import ralronia.model.ShopItem;

/**
 * Workshop. The hero list is built into view 10000010 and the work area into 10000011. The three
 * tier buttons (10000000 to 10000002) pick the work: tier 3 trains the selected stat, tier 2 fills
 * the hero's slots (800000 + index) and tier 1 buys and uses rewards. The six stat tabs are
 * 100001 to 100006 and 100016 is the status line. The data of the selected hero comes in
 * detail (packet 122); packets 46, 111 and 112 ask for it again.
 */
public final class ShopPanel extends PlainPanel {

	/**
	 * Answer codes passed to setMode. They lie outside 1 to 3, so they never clash with tier
	 * numbers.
	 */
	public static int buyMode = 10;
	public static int itemsMode = 11;
	public static int discountMode = 12;
	public static int detailMode = 13;

	/**
	 * Tier buttons in the order 3, 2, 1, as setMode maps tier t to button 10000000 + 3 - t.
	 */
	static final int[] TIER_ICONS = { R.drawable.leveling_heal_button_green,
			R.drawable.leveling_heal_button_purple, R.drawable.leveling_study_button };
	static final int[] CORNER_ICONS = { R.drawable.blacksmith_unit,
			R.drawable.blacksmith_unit, R.drawable.blacksmith_unit };
	/**
	 * Tab view ids in the order of the index (selectedId) that MenuClickListener sets for each; the
	 * labels and the stats shown follow the same order.
	 */
	static final int[] TAB_IDS = { 100003, 100001, 100006, 100004, 100005, 100002 };
	/**
	 * Index-aligned with TAB_IDS: tab i shows label i above the value of getStat(TAB_STATS[i]).
	 */
	static final int[] TAB_LABELS = { R.string.phy_strike, R.string.mag_strike,
			R.string.max_hp, R.string.phy_defense, R.string.mag_defense, R.string.dodge };
	/**
	 * Stat keys read from the selected hero, one per tab.
	 */
	static final byte[] TAB_STATS = { 2, 3, 48, 56, 55, 62 };

	static final int ID_STATUS = 100016;
	/**
	 * The work area under the status line. ID_WORK + 1 is the slot option list that buildSlots
	 * adds and updateSelection fills.
	 */
	static final int ID_WORK = 100020;
	static final int SLOTS = 6;

	/**
	 * The last tier opened through setMode (1 to 3). The constructor argument is stored here as
	 * given.
	 */
	public int mode = 3;
	/**
	 * Chooses what refresh builds: 3 trains, 2 shows slots, and any other value shows rewards.
	 */
	public int tier = 3;
	/**
	 * Slot picked in tier 2, -1 for none. setTier resets it, and updateSelection copies it into
	 * selectedSlot.
	 */
	public int selectedIndex = -1;
	public int selectedSlot = -1;
	public int slotCount = SLOTS - 1;
	/**
	 * True when CardItem2.getAll() had four or fewer heroes, so buildList already added them all.
	 * False when some were left out.
	 */
	public boolean itemsAdded = false;
	/**
	 * Null while an answer is awaited. refresh then shows a spinner in place of the work controls.
	 */
	public ShopDetail detail = null;

	/**
	 * Set by buildTrain and buildRewards and nulled at the start of each refresh, so setMode only
	 * enables buttons in the current layout. Tier 2 leaves all three null.
	 */
	public View buyButton = null;
	public View useButton = null;
	public View rewardButton = null;
	/**
	 * Both popupView and pendingView point at the reward options popup. showUpgradeOptions removes
	 * the previous popup before adding a new one.
	 */
	public View popupView = null;
	public View pendingView = null;

	public Card pendingCard = null;
	public CardRecipe pendingInfo = null;
	public ShopItem pendingItem = null;
	public RewardRecipe pendingReward = null;
	/**
	 * Set by RewardOptionClickListener when an option row is tapped.
	 */
	public RewardRecipe selectedReward = null;

	/**
	 * One listener shared by the tier buttons, the stat tabs and the slot buttons.
	 */
	final MenuClickListener menuListener;

	public ShopPanel(Context context, int mode) {
		super(context, (short) 20005, true);
		menuListener = new MenuClickListener(this);
		this.mode = mode;
		// The list column is 260 wide and the work column 740, 1000 in all.
		int[][] columns = { { R.drawable.ui_dialog_bg, 260 }, { R.drawable.ui_dialog_bg02, 740 } };
		buildPanel(context, CORNER_ICONS[0], CORNER_ICONS, columns, 5, TIER_ICONS,
				menuListener, false);
		// Marks the first tier button (tier 3), which matches tier's default of 3.
		counterLimit = 10000000;
		selectedItem = GameState.player;
		// Starts on tab index 5, the last entry of TAB_IDS.
		selectedId = 5;
		// The constructor builds only the hero list. detail stays null and nothing is requested
		// until setMode, setTier or reloadDetails runs.
		buildList();
	}

	/**
	 * Mode 1 to 3 opens that tier. The other modes are the answers of the workshop packets.
	 */
	public final void setMode(int mode) {
		if (mode >= 1 && mode <= 3) {
			this.mode = mode;
			// Tier t maps to button 10000000 + 3 - t, so mode 2 selects 10000001, the second
			// button.
			selectCounter(10000000 + 3 - mode);
			setTier(mode);
			return;
		}
		// Any other code falls back to tier 3 and its button, as if setMode(3) had been called.
		if (mode != buyMode && mode != itemsMode && mode != discountMode && mode != detailMode) {
			this.mode = 3;
			selectCounter(10000000);
			setTier(3);
			return;
		}
		if (mode == buyMode && buyButton != null)
			buyButton.setEnabled(true);
		// buyMode re-enables buyButton. detailMode and buyMode both re-enable use and reward.
		// itemsMode and discountMode only reload.
		if (mode == detailMode || mode == buyMode) {
			if (useButton != null)
				useButton.setEnabled(true);
			if (rewardButton != null)
				rewardButton.setEnabled(true);
		}
		// detailMode means detail has just been filled, so only a redraw is needed. The other
		// answers changed the counts, so the data is asked for again.
		if (mode == detailMode)
			refresh();
		else
			reloadDetails();
	}

	/**
	 * Marks a tier button as selected; the button column keeps its ids.
	 */
	public final void selectCounter(int id) {
		counterLimit = id;
		// The button index is the offset from 10000000. For example, 10000002 is index 2, the
		// third icon.
		updateButtons(TIER_ICONS, id - 10000000, menuListener);
	}

	public final void setTier(int tier) {
		this.tier = tier;
		// A slot index belongs to the old tier or hero, so both selections are cleared before the
		// new data is requested.
		selectedIndex = -1;
		selectedSlot = -1;
		reloadDetails();
	}

	/**
	 * Hero list: the player, then the first four heroes; the rest are added on the first touch.
	 */
	private void buildList() {
		if (GameState.player == null)
			return;
		LinearLayout root = (LinearLayout) findViewById(10000010);
		if (root == null)
			return;
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (10f * ImageRenderer.scale);
		root.setPadding(pad, pad, pad, (int) (20f * ImageRenderer.scale));
		// Cleared first, so the rebuild from refreshItem does not stack a second list.
		root.removeAllViews();
		LinearLayout list = new LinearLayout(GameView.context);
		list.setOrientation(LinearLayout.VERTICAL);
		// The player's row uses SelectItemClickListener. Team heroes use
		// SelectItemSlotClickListener with their own item.
		list.addView(createItemView(GameState.player, new SelectItemClickListener(this, list)));
		list.addView(new ImageView(GameView.context), -2, (int) (4f * ImageRenderer.scale));
		ArrayList items = CardItem2.getAll();
		itemsAdded = items.size() <= 4;
		// At most four heroes are added now. The touch listener below receives the full list.
		for (int i = 0; i < items.size() && i < 4; i++) {
			CardItem2 item = (CardItem2) items.get(i);
			list.addView(createItemView(item, new SelectItemSlotClickListener(this, item, list)));
			list.addView(new ImageView(GameView.context), -2, (int) (4f * ImageRenderer.scale));
		}
		ScrollView scrollView = new ScrollView(GameView.context);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.addView(list);
		root.addView(scrollView);
		scrollView.setOnTouchListener(new LazyItemListTouchListener(this, items, list));
	}

	/**
	 * A new hero or tier, or an answer that changed the counts: the old data goes and the
	 * workshop data is asked for.
	 */
	public final void reloadDetails() {
		// Cleared first, so refresh shows the spinner instead of the previous hero's or tier's
		// data.
		detail = null;
		// Without a player or hero nothing is queued. refresh then returns without changing the
		// views.
		if (GameState.player != null && selectedItem != null) {
			GameView.addQueuedText(GameState.workshopRequest((byte) tier, (byte) selectedId,
					memberSlot(selectedItem)));
		}
		refresh();
	}

	static byte memberSlot(CardItem2 item) {
		// The player itself is -1. A team member is its index in the player's members, cast to a
		// byte. GameState.player must be set.
		return item.isSelf() ? (byte) -1 : (byte) GameState.player.indexOfMember(item.id);
	}

	/**
	 * Rebuilds the work area of the current tier from detail.
	 */
	public final void refresh() {
		LinearLayout root = (LinearLayout) findViewById(10000011);
		// On an early return the old work area stays as it was.
		if (root == null || GameState.player == null || selectedItem == null)
			return;
		root.removeAllViews();
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (20f * ImageRenderer.scale);
		root.setPadding(pad, pad, pad, pad);
		buyButton = null;
		useButton = null;
		rewardButton = null;
		if (tier == 3)
			root.addView(buildTabs(), -1, -2);
		ScaledTextView status = new ScaledTextView(GameView.context, "");
		status.setId(ID_STATUS);
		status.setGravity(Gravity.CENTER_HORIZONTAL);
		root.addView(status, -1, -2);
		LinearLayout work = new LinearLayout(GameView.context);
		work.setId(ID_WORK);
		work.setOrientation(LinearLayout.VERTICAL);
		work.setGravity(Gravity.CENTER_HORIZONTAL);
		// Height 0 with weight 1 makes the work area fill the space below the tabs and status
		// line.
		root.addView(work, new LinearLayout.LayoutParams(-1, 0, 1f));
		if (detail == null || selectedItem == null) {
			GameView.showLoading(work, GameView.context);
			return;
		}
		// Tier 3 trains and tier 2 builds the slots. Tier 1 and any other value show rewards.
		if (tier == 3)
			buildTrain(work);
		else if (tier == 2)
			buildSlots(work);
		else
			buildRewards(work);
	}

	private LinearLayout buildTabs() {
		LinearLayout tabs = new LinearLayout(GameView.context);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < TAB_IDS.length; i++) {
			// For example, a stat of 120 gives the label, a line break, then 120.
			String text = Strings.get(TAB_LABELS[i]) + "<br/>"
					+ selectedItem.getStat(TAB_STATS[i]);
			ScaledTextView tab = new ScaledTextView(GameView.context, text, 24);
			tab.setId(TAB_IDS[i]);
			tab.setGravity(Gravity.CENTER);
			// Only the tab whose index equals selectedId gets the selected background.
			tab.setBackgroundResource(selectedId == i ? 0x7f0205dd : 0x7f0205dc);
			tab.setOnClickListener(menuListener);
			tabs.addView(tab, new LinearLayout.LayoutParams(0, -2, 1f));
		}
		return tabs;
	}

	/**
	 * For example, count 3 and limit 10 give "3/10".
	 */
	private static ScaledTextView costLine(int count, int limit) {
		return new ScaledTextView(GameView.context, count + "/" + limit, 28);
	}

	private void buildTrain(LinearLayout work) {
		CardRecipe recipe = detail.recipe;
		work.addView(costLine(detail.trainCount, detail.trainLimit), -2, -2);
		LinearLayout row = new LinearLayout(GameView.context);
		row.setGravity(Gravity.CENTER);
		MyImageButton train = new MyImageButton(GameView.context, R.drawable.btn_buy, 0, 0, 0);
		// The listener keeps the counts and card from this build. A later detail reaches it only
		// through a new refresh.
		train.setOnClickListener(new BuyCardClickListener(this, recipe, selectedItem,
				detail.trainCount, detail.trainLimit, detail.card));
		row.addView(train, -2, -2);
		buyButton = train;
		MyImageButton trainItem = new MyImageButton(GameView.context, R.drawable.use_button, 0, 0, 0);
		trainItem.setOnClickListener(new BuyCardWithItemClickListener(this, recipe, selectedItem,
				detail.card));
		row.addView(trainItem, -2, -2);
		useButton = trainItem;
		work.addView(row, -1, -2);
	}

	private void buildSlots(LinearLayout work) {
		Card card = detail.card;
		LinearLayout row = new LinearLayout(GameView.context);
		row.setGravity(Gravity.CENTER);
		for (int i = 0; i < SLOTS; i++) {
			CardSlot slot = card == null ? null : card.getSlot(i);
			// Slot i opens when the player's stat 10 is at least 30 + 10i, so slot 0 opens at 30
			// and slot 5 at 80. A value of 45 opens slots 0 and 1.
			boolean open = GameState.player.getStat((byte) 10) >= 30 + i * 10;
			// Locked slots get one icon. Open slots get another when empty (null or id at most 0),
			// and the filled icon otherwise.
			int res = !open ? R.drawable.ui_equip04_lock
					: (slot == null || slot.id <= 0 ? 2130839084 : R.drawable.slot_green);
			LinearLayout wrap = new LinearLayout(GameView.context);
			wrap.setOrientation(LinearLayout.VERTICAL);
			wrap.setGravity(Gravity.CENTER_HORIZONTAL);
			LayeredBackgroundLayout button = new LayeredBackgroundLayout(GameView.context, res, 0,
					R.anim.equip_slot_anim);
			// The slot index can be read back as id - 800000.
			button.setId(800000 + i);
			button.setOnClickListener(menuListener);
			wrap.addView(button, -2, -2);
			if (slot != null && slot.text != null)
				wrap.addView(new ScaledTextView(GameView.context, slot.text, 22), -2, -2);
			// Only the selected slot animates. Each rebuild starts its animation again.
			if (i == selectedIndex)
				button.startAnimation();
			row.addView(wrap, new LinearLayout.LayoutParams(0, -2, 1f));
		}
		work.addView(row, -1, -2);
		LinearLayout options = new LinearLayout(GameView.context);
		options.setId(ID_WORK + 1);
		options.setOrientation(LinearLayout.VERTICAL);
		work.addView(options, -1, -2);
		// Runs after options joins the attached work area, so findViewById in updateSelection
		// finds it.
		updateSelection();
	}

	/**
	 * Shows what can go into the selected slot: each replacement card with its equip button, and
	 * the use button for the slot's current content.
	 */
	public final void updateSelection() {
		// selectedSlot always mirrors selectedIndex. With -1 or no card, the option list is left
		// empty.
		selectedSlot = selectedIndex;
		LinearLayout options = (LinearLayout) findViewById(ID_WORK + 1);
		if (options == null)
			return;
		options.removeAllViews();
		if (selectedSlot < 0 || detail == null || detail.card == null)
			return;
		Card card = detail.card;
		CardSlot slot = card.getSlot(selectedSlot);
		// Same empty test as buildSlots: null or id at most 0 counts as empty, and only a filled
		// slot gets the use button.
		boolean filled = slot != null && slot.id > 0;
		if (filled) {
			MyImageButton use = new MyImageButton(GameView.context, R.drawable.use, 0, 0, 0);
			use.setOnClickListener(new UseItemClickListener(this, selectedItem, card, slot));
			options.addView(use, -2, -2);
		}
		ArrayList replacements = detail.replacements;
		for (int i = 0; replacements != null && i < replacements.size(); i++) {
			Card replacement = (Card) replacements.get(i);
			LinearLayout line = new LinearLayout(GameView.context);
			line.setGravity(Gravity.CENTER_VERTICAL);
			line.addView(new ScaledTextView(GameView.context, replacement.name, 26),
					new LinearLayout.LayoutParams(0, -2, 1f));
			MyImageButton equip = new MyImageButton(GameView.context,
					R.drawable.btn_equip_changegreen, 0, 0, 0);
			// For an empty slot the equip listener gets null as the slot to replace.
			equip.setOnClickListener(new EquipItemClickListener(this, selectedItem,
					filled ? slot : null, card, replacement));
			line.addView(equip, -2, -2);
			options.addView(line, -1, -2);
		}
	}

	private void buildRewards(LinearLayout work) {
		LinearLayout row = new LinearLayout(GameView.context);
		row.setGravity(Gravity.CENTER);
		MyImageButton buy = new MyImageButton(GameView.context, R.drawable.btn_buy, 0, 0, 0);
		buy.setOnClickListener(new BuyClickListener2(this, detail.shopItem));
		row.addView(buy, -2, -2);
		// The same field buildTrain uses, so a buyMode answer re-enables the buy button in either
		// tier.
		buyButton = buy;
		MyImageButton reward = new MyImageButton(GameView.context, R.drawable.btn_confirm, 0, 0, 0);
		reward.setOnClickListener(new UseRewardClickListener(this, detail.reward,
				detail.rewardCount, detail.rewardLimit));
		row.addView(reward, -2, -2);
		rewardButton = reward;
		MyImageButton options = new MyImageButton(GameView.context, R.drawable.btn_ok, 0, 0, 0);
		options.setOnClickListener(new SkillUnlockClickListener(this, selectedItem, detail.card));
		row.addView(options, -2, -2);
		// The count line is added before the button row, so it sits above the buttons even though
		// the row was built first.
		work.addView(costLine(detail.rewardCount, detail.rewardLimit), -2, -2);
		work.addView(row, -1, -2);
	}

	/**
	 * Popup listing the reward options of the hero; an option is picked, then confirmed.
	 */
	public final void showUpgradeOptions(CardItem2 item, Card card) {
		// Only one options popup is kept on screen.
		if (popupView != null)
			removeView(popupView);
		LinearLayout box = new LinearLayout(GameView.context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		box.setBackgroundResource(R.drawable.panel_bg2);
		int pad = (int) (20f * ImageRenderer.scale);
		box.setPadding(pad, pad, pad, pad);
		box.setOnClickListener(new ActivityTouchListener(this));
		LinearLayout list = new LinearLayout(GameView.context);
		list.setOrientation(LinearLayout.VERTICAL);
		// Without detail the list is empty, but the confirm and cancel buttons are still shown.
		ArrayList rewards = detail == null ? null : detail.rewardOptions;
		for (int i = 0; rewards != null && i < rewards.size(); i++) {
			RewardRecipe option = (RewardRecipe) rewards.get(i);
			ScaledTextView line = new ScaledTextView(GameView.context, option.name, 28);
			line.setBackgroundResource(0x7f0205dc);
			line.setOnClickListener(new RewardOptionClickListener(this, option, list));
			list.addView(line, -1, -2);
		}
		box.addView(list, -1, -2);
		LinearLayout buttons = new LinearLayout(GameView.context);
		buttons.setGravity(Gravity.CENTER);
		MyImageButton confirm = new MyImageButton(GameView.context, R.drawable.btn_confirm, 0, 0, 0);
		confirm.setOnClickListener(new ConfirmActionClickListener(this));
		buttons.addView(confirm, -2, -2);
		MyImageButton close = new MyImageButton(GameView.context, R.drawable.btn_cancel, 0, 0, 0);
		close.setOnClickListener(new CloseClickListener(this));
		buttons.addView(close, -2, -2);
		box.addView(buttons, -1, -2);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(box, params);
		popupView = box;
		// Both fields point at the same box, and onHide drops both.
		pendingView = box;
	}

	/**
	 * After an action on the hero: its row in the list is redrawn and the effect for mode played.
	 */
	public final void refreshItem(CardItem2 item, int mode) {
		if (item == null)
			return;
		// The whole list is rebuilt, so it again shows the player and the first four heroes.
		buildList();
		LinearLayout root = (LinearLayout) findViewById(10000010);
		if (root != null)
			playEffect(item, root, detail == null ? null : detail.card, mode);
	}

	/**
	 * Switches the hero only for a non-null item and clears the status line. It requests no data,
	 * so detail stays as it is.
	 */
	public final void updateDetails(CardItem2 item) {
		if (item != null)
			selectedItem = item;
		ScaledTextView status = (ScaledTextView) findViewById(ID_STATUS);
		if (status != null)
			status.setText("");
	}

	public final void showTrainResult(CardItem2 item, String text) {
		showResult(text);
	}

	public final void showRewardResult(CardItem2 item, String text) {
		showResult(text);
	}

	/**
	 * A null text leaves the status line unchanged. Non-null text is parsed as HTML.
	 */
	private void showResult(String text) {
		ScaledTextView status = (ScaledTextView) findViewById(ID_STATUS);
		if (status != null && text != null)
			status.setText(android.text.Html.fromHtml(text));
	}

	@Override
	public final void onHide() {
		popupView = null;
		pendingView = null;
		// With detail cleared, the next refresh shows the spinner until new data comes.
		detail = null;
	}
}
