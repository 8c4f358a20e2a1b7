/*
 * Shows a panel with the player's cards and a list of army slots for one index and type4.
 * buildCardList fills the upper container with a header button, one row per card id of
 * GameState.player and a bottom button, then calls refreshList. refreshList fills the list
 * container from items7: a null items7 shows a loading view and queues a list request, while a
 * loaded list is drawn as rows. The listener classes hold this dialog and read index and type4 to
 * open panels or queue requests. RefreshViewListener and ResetListListener clear items7 and call
 * refreshList to reload.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.Analytics;
import ralronia.core.CardItem2;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.ArmySlot;
import ralronia.model.UnitCatalog;
import ralronia.model.UnitData;

public final class CardListDialog extends BasePanel
{
	/**
	 * index and type4 are set by the constructor and feed the list and create requests, the new
	 * ArmySlot, FormationView2 and the unit catalog lookup.
	 */
	public int index = 0;
	public byte type4 = 0;
	
	/**
	 * null means the list is not loaded and an empty list means it loaded with no entries;
	 * refreshList casts each entry to ArmySlot and skips null entries.
	 */
	public ArrayList items7 = null;
	
	int [][] backgrounds = {{2130838988, 300}, {2130838987, 700}};
	/**
	 * Passed to setupPanel; it stamps GameView.lastPressTime on each click.
	 */
	public TimeUpdateListener clickListener = new TimeUpdateListener (this);
	int[] imageIds = { 2130838933 };
	
	public CardListDialog (Context context, int _i4, byte _t)	
	{
		super (context, (short)20035, true);
		
		index = _i4;
		type4 = _t;
	
		setupPanel (context, imageIds[0], imageIds, backgrounds, 5, null, clickListener);
			
		// The button with id 1000001 is looked up after setupPanel runs, and is wired only if it
		// is found.
		MyImageButton button = (MyImageButton) findViewById (1000001);
		if (button != null) button.setOnClickListener (new SendMessageListener (this));
	
		// Music state 3 is set and applied as soon as the dialog is built.
		Analytics.musicState = 3;
		Analytics.updateMusic();
	}
	public final void buildCardList ()
	{
		// With no player there are no cards to list, so only the list part is refreshed.
		if (GameState.player == null) {
			refreshList ();
			return;
		}
		
		LinearLayout layout = (LinearLayout) findViewById (10000010);
		if (layout != null)
		{					
			// Clearing the container first lets buildCardList run again without stacking duplicate
			// sections.
			layout.removeAllViews ();
			layout.setOrientation (LinearLayout.VERTICAL);				
			
			LinearLayout.LayoutParams params;
			
			LinearLayout headBack = new LinearLayout (GameView.context);
			headBack.setGravity (Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			headBack.setBackgroundResource (2130838950);
			// The three sections split the height by weights 90, 348 and 108 (546 in total), so
			// the card area gets 348/546, about 64 percent.
			params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.FILL_PARENT, 0, 90);
			layout.addView (headBack, params);
			
			LinearLayout buttons = new LinearLayout (GameView.context);
			headBack.addView (buttons, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Sizes are design pixels times ImageRenderer.scale, truncated by the int cast; for
			// example, 5 at scale 1.5 gives 7.5, stored as 7.
			buttons.setPadding (0, 0, (int)(10*ImageRenderer.scale), 0);
			
			MyImageButton aoBtn = new MyImageButton (GameView.context, 2130838946, 0, 0, 0);
			aoBtn.setId (800000);
			
			buttons.addView (aoBtn, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			aoBtn.setOnClickListener (new OpenAoListener (this));
			
			LinearLayout cardBack = new LinearLayout (GameView.context);
			cardBack.setOrientation (LinearLayout.VERTICAL);
			cardBack.setBackgroundResource (2130838951);
			params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.FILL_PARENT, 0, 348);
			layout.addView (cardBack, params);	
			
			int[] cards = GameState.player.cardIds;
			
			for (int k=0; k<cards.length; k++)
			{			
				// Integer.MAX_VALUE stands for the player's own card
				CardItem2 card = null;
				if (cards[k] == Integer.MAX_VALUE) {
					card = GameState.player;
				} else {
					card = GameState.player.findCard (cards[k]);
				}
				LinearLayout itemLay = new LinearLayout (GameView.context);
				itemLay.setOrientation (LinearLayout.HORIZONTAL);
				itemLay.setGravity (Gravity.CENTER);
				
				LinearLayout part1 = new LinearLayout (GameView.context);
				// part1 has weight 1 and itemBack weight 10, so the row width is split 1:10.
				itemLay.addView (part1, new LinearLayout.LayoutParams (0, LinearLayout.LayoutParams.FILL_PARENT, 1));
				
				int back = 2130838962;	
				// Only rows 1 and 2 get their own backgrounds; row 0 and every row from index 3 on
				// keep the default.
				if (k == 1) back = 2130838963;
				else if (k == 2) back = 2130838961;
	
				ImageView bkImg = new ImageView (GameView.context);
				bkImg.setBackgroundResource (back);
				part1.addView (bkImg, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				int margin = (int) (5 * ImageRenderer.scale);
				part1.setPadding (0, margin, 0, margin);
				
				LinearLayout itemBack = new LinearLayout (GameView.context);												
				itemBack.setBackgroundResource (2130839004);
				itemBack.setOrientation (LinearLayout.HORIZONTAL);
				itemBack.setGravity (Gravity.CENTER_VERTICAL);
				itemLay.addView (itemBack, new LinearLayout.LayoutParams (0, LinearLayout.LayoutParams.FILL_PARENT, 10));
				margin = (int) (6 * ImageRenderer.scale);
				itemBack.setPadding (0, margin, 0, margin);
			
				// A card id that findCard cannot resolve still gets a row with blank text, so
				// every card id keeps its row.
				if (card == null)
				{	
					ScaledTextView nameText = new ScaledTextView (GameView.context, " ", 28);
					itemBack.addView (nameText, -2, -2);
				}
				else
				{							
					LinearLayout allLayer = new LinearLayout (GameView.context);
					itemBack.addView (allLayer, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					margin = (int) (10 * ImageRenderer.scale);
					allLayer.setPadding (margin, 0, 0, 0);
					
					ImageView unitImg = new ImageView (GameView.context);
					int draw = TextUtil.portraitResource (card.portrait);
					unitImg.setBackgroundResource (draw);
					allLayer.addView (unitImg, -2, -2);
				
					LinearLayout textLayer = new LinearLayout (GameView.context);				
					String cmd = card.name;				
					
					ScaledTextView nameText = new ScaledTextView (GameView.context, cmd, 28);
					
					margin = (int) (10 * ImageRenderer.scale);
					int topMargin = (int) (20 * ImageRenderer.scale);
					textLayer.setPadding (margin, topMargin, 0, 0);
					textLayer.setOrientation (LinearLayout.VERTICAL);
					textLayer.addView (nameText);						
					
					LinearLayout star = createStarRow (card.stars, false);
					textLayer.addView (star);
					
					allLayer.addView (textLayer, -2, -2);
					
				}
				// Each row has height 0 and weight 1, so the card area is split equally among
				// cards.length rows.
				cardBack.addView (itemLay, new LinearLayout.LayoutParams (LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
				margin = (int) (15 * ImageRenderer.scale);
				itemLay.setPadding (margin, 0, margin, 0);
				
			}
			
			LinearLayout buttonBack = new LinearLayout (GameView.context);
			buttonBack.setGravity (Gravity.CENTER);
			buttonBack.setBackgroundResource (2130838952);
			params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.FILL_PARENT, 0, 108);
			layout.addView (buttonBack, params);
			
			MyImageButton button = new MyImageButton (GameView.context, 2130838947, 0, 0, 0);
			buttonBack.addView (button, -2, -2);
			button.setOnClickListener (new OpenUnitListener(this));

		}
		
		// refreshList runs on both paths, so the list part is filled even when the card section is
		// skipped.
		refreshList ();
		
	}
	public final void refreshList ()
	{				
		LinearLayout listLayer = (LinearLayout) findViewById (10000011);
		if (listLayer != null)
		{
			// Clearing first keeps repeated calls, such as a reload after RefreshViewListener,
			// from adding rows twice.
			listLayer.removeAllViews ();
			listLayer.setOrientation (LinearLayout.VERTICAL);
			
			int padding = (int) (15 * ImageRenderer.scale);
			listLayer.setPadding (padding, padding, padding, padding);
								
			// A null list starts a load: the loading view goes into the container and a list
			// request for index and type4, with 8 as its third argument, is queued. Nothing more
			// is drawn until items7 is set and refreshList is called again.
			if (items7 == null)
			{
					GameView.showLoading (listLayer, GameView.context);
					String cmd = GameState.buildListRequest (index, type4, 8);
					GameView.addQueuedText (cmd);
			}
			else
			{
				GameView.removeLoading (listLayer);
				
				// An empty result shows a message with a create button, a spacer and a reload
				// button that clears items7 and asks again.
				if (items7.size() <= 0)
				{
					LinearLayout topLay = new LinearLayout (GameView.context);
					topLay.setOrientation (LinearLayout.VERTICAL);
					topLay.setGravity (Gravity.CENTER);
					listLayer.addView (topLay, -1, -1);
					
					String cmd = Strings.get(2131102217);
					
					ScaledTextView text = new ScaledTextView (GameView.context, cmd, 30);
					topLay.addView (text, -2, -2);
							
					MyImageButton button = new MyImageButton (GameView.context, 2130838947, 0, 0, 0);
					topLay.addView (button, -2, -2);
					button.setOnClickListener(new CreateItemListener(this));
					
					text = new ScaledTextView (GameView.context, " ", 40);
					topLay.addView (text, -2, -2);
							
					button = new MyImageButton (GameView.context, 2130837737, 0, 0, 0);
					topLay.addView (button, -2, -2);
					button.setOnClickListener (new ResetListListener(this));
				}
				else
				{
					LinearLayout wholeLayer = new LinearLayout (GameView.context);			
					wholeLayer.setOrientation (LinearLayout.VERTICAL);
					
					// The ScrollView gets one child, wholeLayer, which holds every row, since a
					// ScrollView accepts only a single direct child.
					ScrollView scroll = new ScrollView (GameView.context);
					scroll.setSmoothScrollingEnabled (true);
					scroll.setVerticalScrollBarEnabled (false);
					scroll.setHorizontalScrollBarEnabled (false);
					scroll.addView (wholeLayer);				
					
					listLayer.addView (scroll);
					
					for (int i=0; i<items7.size(); i++)
					{
						ArmySlot item = (ArmySlot) items7.get (i);
						if (item == null) continue;
						
						ImageView cardImg = new ImageView (GameView.context);
						// An empty ImageView 6 scaled pixels high separates consecutive rows.
						wholeLayer.addView (cardImg, -2, (int)(6 * ImageRenderer.scale));
						
						LinearLayout itemLay = new LinearLayout (GameView.context);
						itemLay.setOrientation (LinearLayout.HORIZONTAL);
						itemLay.setBackgroundResource (2130838954);
						
						LinearLayout partLay = null;				
						if (item != null) {
							
							LinearLayout topLay2 = new LinearLayout (GameView.context);
							topLay2.setOrientation (LinearLayout.HORIZONTAL);
							itemLay.addView (topLay2);
							int margin = (int) (10 * ImageRenderer.scale);
							topLay2.setPadding (margin, 0, margin, 0);
							
							LinearLayout itemBack = new LinearLayout (GameView.context);
							itemLay.addView (itemBack, new LinearLayout.LayoutParams (0, -2, 1));
																					
							int nres = 2130838128;
														
							if (item != null) {
								// The icon comes from the first slot's type and grade; an entry
								// with no first slot keeps the default icon.
								if (item.firstSlot != null) nres = TextUtil.iconResource (item.firstSlot.type, item.firstSlot.grade);
							} else {
								nres = 2130838128;
							}
							
							ImageView image = new ImageView (GameView.context);
							image.setBackgroundResource (nres);				
							
							itemBack.addView (image, -2, -2);
							itemBack.setPadding (0, (int)(20 * ImageRenderer.scale), 0, 0);
							
							LinearLayout textLay = new LinearLayout (GameView.context);	
							
							LinearLayout itemLay2 = new LinearLayout (GameView.context);
							itemLay2.setOrientation (LinearLayout.VERTICAL);
							itemLay2.setGravity (Gravity.CENTER);
							textLay.addView (itemLay2, -1, -2);
							margin = (int) (10 * ImageRenderer.scale);
							itemLay2.setPadding (0, margin, 0, margin);
							
							partLay = new LinearLayout (GameView.context);
							String cmd = Strings.get (2131100198);
							// With no owner, the default string stays as the name; the line then
							// reads label, space, name.
							if (item.owner != null) {
								cmd = item.owner.displayName;
							}
							cmd = TextUtil.primaryText (Strings.get(2131100979)) + " " + cmd;		
							
							UnitCatalog unitData = Catalog.unitCatalog(index);
							if (unitData != null) {
								UnitData uData = unitData.findUnit (item.unitType);
								if (uData != null) {
									// the entry of the shown unit type gets its own colour
									int color = TextUtil.COLOR_BAD;
									if (item.unitType == type4) color = TextUtil.COLOR_GOOD;
									// The coloured unit name is put in front of the owner text,
									// separated by two &nbsp; entities; if the catalog or unit
									// type is not found, only the owner text is shown.
									cmd = TextUtil.colorText (uData.name, color) + "&nbsp;&nbsp;" + cmd;
								}
							}
														
							itemLay2.addView (partLay, -1, -2);								
							ScaledTextView text = new ScaledTextView (GameView.context, cmd, 28);
							partLay.addView (text, -2, -2);
							
							partLay = new LinearLayout (GameView.context);
							
							// An empty slot shows a placeholder string. A filled slot reads
							// name(Lv:level / type name / label value); for example, level 12 and
							// value 300 give name(Lv:12 / type / label300). The first slot uses
							// primaryText and the other two secondaryText.
							if (item.firstSlot == null) {
								cmd = TextUtil.primaryText (Strings.get(2131102218));
							} else {
								cmd = new StringBuffer ().append (TextUtil.primaryText (item.firstSlot.name))
										.append ("(Lv:"+(int)item.firstSlot.level)
										.append (" / " + Strings.typeName (item.firstSlot.type))
										.append (" / " + Strings.get (2131102162))
										.append (item.firstSlot.value + ")")										
										.toString ();
							}
							
							itemLay2.addView (partLay, -1, -2);
							text = new ScaledTextView (GameView.context, cmd, 28);
							partLay.addView (text, -1, -2);
							
							partLay = new LinearLayout (GameView.context);
							
							if (item.secondSlot == null) {
								cmd = TextUtil.secondaryText (Strings.get(2131102218));
							} else {
								cmd = new StringBuffer ().append (TextUtil.secondaryText (item.secondSlot.name))
										.append ("(Lv:"+(int)item.secondSlot.level)
										.append (" / " + Strings.typeName (item.secondSlot.type))
										.append (" / " + Strings.get (2131102162))
										.append (item.secondSlot.value + ")")										
										.toString ();
							}
							
							itemLay2.addView (partLay, -1, -2);
							text = new ScaledTextView (GameView.context, cmd, 28);
							partLay.addView (text, -1, -2);
							
							partLay = new LinearLayout (GameView.context);
							
							if (item.thirdSlot == null) {
								cmd = TextUtil.secondaryText (Strings.get(2131102218));
							} else {
								cmd = new StringBuffer ().append (TextUtil.secondaryText (item.thirdSlot.name))
										.append ("(Lv:"+(int)item.thirdSlot.level)
										.append (" / " + Strings.typeName (item.thirdSlot.type))
										.append (" / " + Strings.get (2131102162))
										.append (item.thirdSlot.value + ")")										
										.toString ();
							}
							
							itemLay2.addView (partLay, -1, -2);
							text = new ScaledTextView (GameView.context, cmd, 28);
							partLay.addView (text, -1, -2);
							
							// The weights 1 for the icon, 5 for the text and 1 for the button give
							// the text column 5/7 of the width left after topLay2.
							itemLay.addView (textLay, new LinearLayout.LayoutParams (0, -2, 5));
							
							LinearLayout partLay2 = new LinearLayout (GameView.context);
							partLay2.setGravity (Gravity.CENTER_VERTICAL);
							itemLay.addView (partLay2, new LinearLayout.LayoutParams (0, LinearLayout.LayoutParams.FILL_PARENT,1));
						
							if (item != null) {
								MyImageButton b = new MyImageButton (GameView.context, 2130838953, 0, 0, 0);
								partLay2.addView (b, -2, -2);
								// Each row's button gets its own OpenItemListener bound to that
								// row's ArmySlot.
								b.setOnClickListener (new OpenItemListener(this, item));	
							}																
						}
						
						wholeLayer.addView (itemLay, -1, -2);
					}
					
					// After the rows, a spacer and a reload button close the scrolled list.
					ImageView etcLay = new ImageView (GameView.context);
					wholeLayer.addView (etcLay, -2, (int)(6 * ImageRenderer.scale));
								
					LinearLayout topLay = new LinearLayout (GameView.context);
					topLay.setGravity (Gravity.CENTER);
					topLay.setBackgroundResource (2130838954);
					wholeLayer.addView (topLay, -1, -2);
				
					MyImageButton button = new MyImageButton (GameView.context, 2130837737, 0, 0, 0);
					topLay.addView (button, -2, -2);
					button.setOnClickListener (new RefreshViewListener (this));						
				}
			}
		}
	}

	@Override
	public final void onShow ()
	{
		
	}
	@Override
	public final void onHide ()
	{
		
	}
	@Override
	protected final void onDraw (Canvas canvas)
	{				
		super.onDraw (canvas);
	} 	
	/**
	 * Draws nothing itself; the panel's content is the child views built by buildCardList and
	 * refreshList.
	 */
	@Override
	public final void drawContent (Canvas canvas, Paint paint)
	{
		
	}
}
