/*
 * Shows a hint dialog whose header, buttons and footer tip depend on mode, with every button wired
 * to one shared HintButtonListener. The constructor only sets the background and, when a player
 * exists, shows a loading indicator; buildLayout must be called afterwards to remove it and add
 * the content. Static fields act as shared state: message supplies the body text, useAltSkin and
 * activeSlotId choose images and buttons, and the pending reward fields become RewardEntry packets
 * and are reset during buildLayout. onShow posts this panel to the message handler once type2
 * matches currentTargetId.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ralronia.core.Card;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageLoader;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.model.RewardEntry;

/**
 * 提示面板. 
 */

public final class HintPanel extends BasePanel {
	
	/**
	 * Selects the alternate header images and, in mode 1 without a slot match, the 800002/800005
	 * button pair.
	 */
	public static boolean useAltSkin = false;
	/**
	 * Compared with type2 in onShow.
	 */
	public static int currentTargetId = 0;
	/**
	 * When positive and equal to TabbedGridView.minPage, mode 1 shows only the 800004 button and
	 * no tip.
	 */
	public static int activeSlotId = 0;
	/**
	 * HintButtonListener blocks the 800006 action while this is 0 or less.
	 */
	public static int staminaCount = 0;

	/**
	 * buildLayout turns each positive value into one RewardEntry packet (types 5, 3 and 4 in
	 * order) and then zeroes it, so a later build does not send it again.
	 */
	public static int pendingRewardA = 0;
	public static int pendingRewardB = 0;
	public static int pendingRewardC = 0;
	/**
	 * Holds int[] entries of a card id and a count. Null entries, entries shorter than 2 and ids
	 * unknown to Catalog are skipped, and the list is cleared after every build.
	 */
	public static final ArrayList pendingRewards = new ArrayList();
	
	/**
	 * A null message shows as empty text.
	 */
	public static String message = null;

	/**
	 * Set to -1 after onShow posts, which fails the type2 > 0 test, so the post happens at most
	 * once.
	 */
	public int type2 = 0;
	/**
	 * The values 1 and 6 get their own layouts here; every other mode gets the 800000/800001 pair,
	 * which the listener routes by modes 2, 3 and 4.
	 */
	public int mode = 1;
	
	public HintPanel(Context context, int type2, int mode) {
		super(context, (short) 20015, true);
		this.type2 = type2;
		this.mode = mode;
		// backgound
		setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(2130837707)));
		items.add(2130837707);
		if (GameState.player != null) {
			// The indicator stays until buildLayout removes it.
			GameView.showLoading(this, GameView.context);
		}
	}

	HintButtonListener clickListener = new HintButtonListener(this); 

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public final void buildLayout() {
		// With no player, buildLayout returns before removing the loading indicator or adding
		// anything.
		if (GameState.player == null) {
			return;
		}

		GameView.removeLoading(this);
		
		ScaledTextView text;
		
		// main view
		LinearLayout layout = new LinearLayout(GameView.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (ImageRenderer.screenWidth * 0.54), -2);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(layout, lp);

		// top
		LinearLayout topLayout = new LinearLayout(GameView.context);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		int topImageResId = 0;
		// Mode 6 has a fixed header; every other mode picks one of two images by useAltSkin, with
		// mode 1 using its own pair.
		if (mode == 6) {
				topImageResId = 2130837615;
		} else {
			if (mode == 1) {
				topImageResId = HintPanel.useAltSkin ? 2130837950 
						: 2130837949;
			} else {
				topImageResId = HintPanel.useAltSkin ? 2130837736 
						: 2130837735;
			}
		}
		topLayout.setBackgroundResource(topImageResId);
		layout.addView(topLayout, -1, -2);

		// layout the middle info
		LinearLayout dialogBody = new LinearLayout(GameView.context);
		dialogBody.setOrientation(LinearLayout.VERTICAL);
		dialogBody.setBackgroundResource(2130837734);
		layout.addView(dialogBody, -1, -2);
		String s;
		if (message == null) {
			s = "";
		} else {
			s = message;
		}
		
		// label text
		text = new ScaledTextView(GameView.context,
				s, 32);
		dialogBody.addView(text, -1, -2);
		text.setPadding((int)(ImageRenderer.scale * 75),0,
				(int)(ImageRenderer.scale * 65),0);
		text.setGravity(Gravity.TOP);

		// layout buttons
		LinearLayout buttonsLayout = new LinearLayout(GameView.context);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLayout.setGravity(Gravity.CENTER);

		MyImageButton button;
		if (mode == 1) {
			// Entered when useAltSkin is set or the slot matches minPage. The inner test gives the
			// slot match priority, showing only 800004; otherwise 800002 and 800005 are shown.
			if (useAltSkin || (activeSlotId > 0 && activeSlotId == TabbedGridView.minPage)) {
				if (activeSlotId > 0 && activeSlotId == TabbedGridView.minPage) {
					button = new MyImageButton(GameView.context, 2130837606, 0, 0, 0);
					button.setId(800004);
					button.setOnClickListener(clickListener);
					// Added without a weighted wrapper, so this single button is centered by the
					// row's own gravity.
					buttonsLayout.addView(button,
							-2, -2);
				} else {
					button = new MyImageButton(GameView.context, 2130838550, 0, 0, 0);
					button.setId(800002);
					button.setOnClickListener(clickListener);
					LinearLayout lead = new LinearLayout(GameView.context);
					lead.setGravity(Gravity.CENTER);
					lead.addView(button, -2, -2);
					buttonsLayout.addView(lead, new LinearLayout.LayoutParams(0, -2, 1.0f));
					
					button = new MyImageButton(GameView.context, 2130837698, 0, 0, 0);
					button.setId(800005);
					button.setOnClickListener(clickListener);
					LinearLayout tmpLayout = new LinearLayout(GameView.context);
					tmpLayout.setGravity(Gravity.CENTER);
					tmpLayout.addView(button,
							-2, -2);
					buttonsLayout.addView(tmpLayout, new LinearLayout.LayoutParams(0,
							-2, 1.0f));
				}
			} else {
				// The default for mode 1 is the pair 800004 and 800003, which share their handlers
				// with 800002 and 800005.
				button = new MyImageButton(GameView.context, 2130837606, 0, 0, 0);
				button.setId(800004);
				button.setOnClickListener(clickListener);
				LinearLayout tmpLayout = new LinearLayout(GameView.context);
				tmpLayout.setGravity(Gravity.CENTER);
				tmpLayout.addView(button,
						-2, -2);
				buttonsLayout.addView(tmpLayout, new LinearLayout.LayoutParams(0,
						-2, 1.0f));

				button = new MyImageButton(GameView.context, 2130838964, 0, 0, 0);
				button.setId(800003);
				button.setOnClickListener(clickListener);
				LinearLayout buttLayout = new LinearLayout(GameView.context);
				buttLayout.setGravity(Gravity.CENTER);
				buttLayout.addView(button, -2, -2);
				buttonsLayout.addView(buttLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
			}
		} else if (mode == 6) {
			// Mode 6 pairs the confirmation button 800007 with the raid action button 800006.
			button = new MyImageButton(GameView.context, 2130837861, 0, 0, 0);
			button.setId(800007);
			button.setOnClickListener(clickListener);
			LinearLayout raidBattLayout = new LinearLayout(GameView.context);
			raidBattLayout.setGravity(Gravity.CENTER);
			raidBattLayout.addView(button,
					-2, -2);
			buttonsLayout.addView(raidBattLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));

			button = new MyImageButton(GameView.context, 2130837946, 0, 0, 0);
			button.setId(800006);
			button.setOnClickListener(clickListener);
			LinearLayout groupBattLayout = new LinearLayout(GameView.context);
			groupBattLayout.setGravity(Gravity.CENTER);
			groupBattLayout.addView(button,
					-2, -2);
			buttonsLayout.addView(groupBattLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
		} else {
			button = new MyImageButton(GameView.context, 2130839046, 0, 0, 0);
			button.setId(800000);
			button.setOnClickListener(clickListener);
			LinearLayout layout2 = new LinearLayout(GameView.context);
			layout2.setGravity(Gravity.CENTER);
			layout2.addView(button,
					-2, -2);
			buttonsLayout.addView(layout2, new LinearLayout.LayoutParams(0, -2, 1.0f));

			button = new MyImageButton(GameView.context, 2130838535, 0, 0, 0);
			button.setId(800001);
			button.setOnClickListener(clickListener);
			LinearLayout proceedLayout = new LinearLayout(GameView.context);
			proceedLayout.setGravity(Gravity.CENTER);
			proceedLayout.addView(button, -2, -2);
			buttonsLayout.addView(proceedLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
		}

		int padding = (int) (ImageRenderer.scale * 10);
		buttonsLayout.setPadding(0, padding, 0, 0);
		
		layout.addView(buttonsLayout, -1, -2);
		
		// Rewards are flushed on every successful build, whatever the mode.
		if (pendingRewardA > 0) {
			GameState.addPacket(new RewardEntry(pendingRewardA, (byte) 5, null));
			pendingRewardA = 0;
		}
		if (pendingRewardB > 0) {
			GameState.addPacket(new RewardEntry(pendingRewardB, (byte) 3, null));
			pendingRewardB = 0;
		}
		if (pendingRewardC > 0) {
			GameState.addPacket(new RewardEntry(pendingRewardC, (byte) 4, null));
			pendingRewardC = 0;
		}
		for (int i = 0; i < pendingRewards.size(); i++) {
			int[] entry = (int[]) pendingRewards.get(i);
			if (entry == null || entry.length < 2) {
				continue;
			}
			Card item = Catalog.getCard(entry[0]);
			if (item != null) {
				GameState.addPacket(new RewardEntry(item.id, 
						entry[1],
						(byte) 1, null));
			}
		}

		// Cleared after the loop so the same cards are not queued twice.
		pendingRewards.clear();

		// layout tips
		if (mode == 1 && !(activeSlotId > 0 && activeSlotId == TabbedGridView.minPage)) {
			LinearLayout tmpLayout = new LinearLayout(GameView.context);
			layout.addView(tmpLayout,
					-1, -2);

			// The empty text fills the left half as a spacer, placing the tip in the right half.
			text = new ScaledTextView(GameView.context, "");
			LinearLayout layout3 = new LinearLayout(GameView.context);
			layout3.addView(text, -2, -2);
			tmpLayout.addView(layout3, new LinearLayout.LayoutParams(0, -2, 1.0f));
			// show tip
			String info = Strings.get(2131102156);
			text = new ScaledTextView(GameView.context, info, 30);
			text.setGravity(Gravity.RIGHT);
			LinearLayout layout4 = new LinearLayout(GameView.context);
			layout4.setGravity(Gravity.CENTER);
			layout4.addView(text, -2, -2);
			tmpLayout.addView(layout4, new LinearLayout.LayoutParams(0, -2, 1.0f));
		} else if (mode == 6) {
			LinearLayout layout5 = new LinearLayout(GameView.context);
			layout.addView(layout5,
					-1, -2);

			text = new ScaledTextView(GameView.context, "");
			LinearLayout layout6 = new LinearLayout(GameView.context);
			layout6.addView(text, -2, -2);
			layout5.addView(layout6, new LinearLayout.LayoutParams(0, -2, 1.0f));
			// show tip
			String info = Strings.format(2131102261,
					String.valueOf(10000));
			text = new ScaledTextView(GameView.context, info, 30);
			text.setGravity(Gravity.RIGHT);
			LinearLayout layout7 = new LinearLayout(GameView.context);
			layout7.setGravity(Gravity.CENTER);
			layout7.addView(text, -2, -2);
			layout5.addView(layout7, new LinearLayout.LayoutParams(0, -2, 1.0f));
		}
	}

	/**
	 * time holds the first onShow timestamp in milliseconds; seconds is the required elapsed time
	 * in the same unit.
	 */
	long time = 0L;
	long seconds = 0L;

	@Override
	public final void onShow() {
		long currentTime = System.currentTimeMillis();
		// The first call only records the time and returns.
		if (time == 0L) {
			time = currentTime;
			return;
		}
		// With seconds at 0, the second onShow call passes the time test. It posts only if type2
		// is positive and equals currentTargetId; for example, 7 == 7 posts, but 7 against 8 does
		// not.
		if (currentTime - time >= seconds && type2 > 0 && type2 == currentTargetId) {
			Message msg = GameView.messageHandler.obtainMessage(20015, this);
			GameView.messageHandler.sendMessage(msg);
			type2 = -1;
		}
	}

	@Override
	public final void onHide() {

	}
	
	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
		// do nothing
	}
}
