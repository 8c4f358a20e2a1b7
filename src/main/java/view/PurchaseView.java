/*
 * Shop panel that lists GameState.cards two to a row and shows a detail pane for the selected
 * card, with a quantity row, a buy button and a running total. Its first buildItemList call only
 * shows a loading view and queues notice 1001. Later calls build the detail pane and the card
 * grid. The click listeners share state through the public fields quantity and selectedIndex.
 * SelectItemListener changes the selection and calls showDetail. The quantity listeners change
 * quantity and call updateTotal, which finds its labels by ids 800006 and 800005.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.Card;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

public final class PurchaseView extends BasePanel {
	/**
	 * Units to buy of the selected card. The quantity listeners keep it between 1 and 99, and it
	 * is forced back to 1 whenever the card is owned.
	 */
	public byte quantity = 1;
    /**
     * Index into GameState.cards of the highlighted card. showDetail uses it to pick the card, and
     * SelectItemListener uses it to find the old frame to un-highlight.
     */
    public short selectedIndex = 0;

    
    int[]      backgroundIds = new int[] {
    		R.drawable.back0001
    };
	/**
	 * Set by the first buildItemList call, so that only that call shows the loading view instead
	 * of the grid.
	 */
	boolean built = false;
	
	public PurchaseView(Context context) {
		super(context, (short) 20062, true);
		    	
    	int[][] offsets = new int[][] {
            {R.drawable.frame0012, 330},
            {R.drawable.frame0010, 670}
    	};
    	buildPanel(context, backgroundIds[0], backgroundIds, offsets, 5, null, null, false);
        
        
	}

	/**
	 * Rebuilds both areas from scratch. It returns without touching anything if no player is
	 * loaded or if either layout (ids 10000010 and 10000011) is missing.
	 */
	public void buildItemList() {
		if(GameState.player == null)return;
		
		LinearLayout mainLayout = (LinearLayout) findViewById(10000010);
		if(mainLayout == null)return;

		LinearLayout contentLayout = (LinearLayout) findViewById(10000011);
		if(contentLayout == null)return;

		int padding = (int) (10f * ImageRenderer.scale);
		
		mainLayout.removeAllViews();
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(padding, padding, padding, padding);
		contentLayout.removeAllViews();
		// On the first call the content area gets only a loading view and a queued notice; the
		// grid appears on the next call.
		if(!built){
			GameView.showLoading(contentLayout, GameView.context);		
			GameView.addQueuedText(GameState.getNoticeText(1001));
			built = true;
		}else{
			RelativeLayout detailLayout = new RelativeLayout(GameView.context);
			// The detail pane fills the main layout. Every SelectItemListener gets this same
			// RelativeLayout, so a new selection redraws it in place.
			mainLayout.addView(detailLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			showDetail(detailLayout);
			{
				final LinearLayout listLayout = new LinearLayout(GameView.context);
				listLayout.setOrientation(LinearLayout.VERTICAL);
				
				ScrollView scrollView = new ScrollView(GameView.context);
				scrollView.setSmoothScrollingEnabled(true);
				scrollView.setVerticalScrollBarEnabled(false);
				scrollView.setHorizontalScrollBarEnabled(false);
				scrollView.addView(listLayout);
				
				contentLayout.addView(scrollView);
	
				
				// Card frames in the order they are built. The list is shared with every
				// SelectItemListener, so a click can reset the previous selection's frame by its
				// position.
				ArrayList<RelativeLayout> cardLayouts = new ArrayList<RelativeLayout>();
				
				LinearLayout rowLayout = null;
				RelativeLayout cardLayout = new RelativeLayout(GameView.context);
				for(int i = 0;i < GameState.cards.size();i++){
					// Even indices start a new row, so cards pair up: 0 and 1 share the first row,
					// 2 and 3 the second, and so on.
					if(i % 2 == 0){
						rowLayout = new LinearLayout(GameView.context);
						listLayout.addView(rowLayout);
					}
					final Card item = (Card)GameState.cards.get(i);

					// A null card is skipped after its row may already have been started, so it
					// leaves a gap instead of shifting the pairing.
					if(item == null)continue;
					final short index = (short) i;
					
					
					cardLayout = new RelativeLayout(GameView.context);
					cardLayouts.add(cardLayout);
					
					// Only the card at selectedIndex gets the highlighted frame and asks for
					// focus; every other card gets the plain frame.
					if(selectedIndex == index){
						cardLayout.setBackgroundResource(R.drawable.frame0026);
						cardLayout.setFocusable(true);
						cardLayout.setFocusableInTouchMode(true);
						cardLayout.requestFocus();
									
					}else{
						
						cardLayout.setBackgroundResource(R.drawable.frame0025);
					}
					
					// Each card has weight 100. A weight-2 spacer follows the left card, so a full
					// row splits its width 100:2:100.
					rowLayout.addView(cardLayout, new LinearLayout.LayoutParams(
		        			0, LayoutParams.WRAP_CONTENT, 100));			
					
					if(i % 2 == 0){
						
						rowLayout.addView(new LinearLayout(GameView.context), 
								new LinearLayout.LayoutParams
					    		(
					    				0,
					    				LayoutParams.WRAP_CONTENT, 2));
					}
					
					
					{
						ImageView icon = new ImageView(GameView.context);
						int bgRes = TextUtil.getCardIcon(item);
						icon.setBackgroundResource(bgRes);
						// The icon id is 800007 plus the card index, so the label can sit right of
						// its own icon; for example, card 3 uses id 800010.
						icon.setId(800007 + index);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				        		LayoutParams.WRAP_CONTENT,
				        		LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.CENTER_VERTICAL);
						params.setMargins(padding, 0, 0, 0);
						
						cardLayout.addView(icon, params);
					}
					{
						String txt = "";
						if(item.isOwned()){
							// Owned cards are prefixed with their level as tier + 1, so tier 0
							// reads as level 1.
							txt += Strings.getString(R.string.desc_level, String.valueOf(item.tier+1));
						}
						txt += item.label;
						
						txt = TextUtil.colorText(txt, TextUtil.COLOR_HIGHLIGHT);
						// The name is colored, and a line break follows with the unit price.
						txt = txt + "<BR>" + TextUtil.formatText(Strings.getString(R.string.desc_cost_4, String.valueOf(item.price)));
						
						ScaledTextView itemLabel = new ScaledTextView(GameView.context, txt, 32);
						itemLabel.setPadding(padding, padding, 0, 0);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				        		LayoutParams.WRAP_CONTENT,
				        		LayoutParams.WRAP_CONTENT);
						params.setMargins(padding, padding, 0, 0);
						params.addRule(RelativeLayout.RIGHT_OF, 800007 + index);
				        
						cardLayout.addView(itemLabel, params);
						
						// The listener gets this card's index, the shared frame list and the
						// detail pane, so it can move the highlight and redraw the details.
						cardLayout.setOnClickListener(new SelectItemListener(this, cardLayouts, index, detailLayout));
						
						params = new RelativeLayout.LayoutParams(
				        		LayoutParams.WRAP_CONTENT,
				        		LayoutParams.WRAP_CONTENT);
						
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						final ImageView chkButton = new ImageView(GameView.context);
						// Every card gets the same check image, whether or not it is selected.
						chkButton.setBackgroundResource(R.drawable.m_check_on);
						cardLayout.addView(chkButton, params);
					}
				}
				// An odd card count leaves the last row with one card. Its spacer is already added,
				// so a filler of weight 100 keeps that card the same width as the others.
				if(GameState.cards.size() % 2 > 0){
					cardLayout = new RelativeLayout(GameView.context);
					rowLayout.addView(cardLayout, 
							new LinearLayout.LayoutParams
				    		(
				    				0,
				    				LayoutParams.WRAP_CONTENT, 100));
				}
			}
		}
	}
	
	@Override
	public void drawContent(Canvas gr, Paint p) {
		
	}
	

	/**
	 * Clears contentLayout and fills it with the card at selectedIndex. If the index is out of
	 * range or the card is null, it returns and leaves the pane empty. Views are placed relative
	 * to the description label (id 800000): the name label (800001) and icons sit above it, and
	 * the quantity row (800003), buy button (800004) and total label (800005) stack below it.
	 */
	public void showDetail(RelativeLayout contentLayout){
        if(GameState.player == null || contentLayout == null)return;
        contentLayout.removeAllViews();         
    
        if(selectedIndex < 0 || selectedIndex >= GameState.cards.size())return;
        Card item = (Card)GameState.cards.get(selectedIndex);
        if(item == null)return;
        
        RelativeLayout.LayoutParams params = null;
        
        int padding = (int) (10f * ImageRenderer.scale);
        
        {
        	final RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
	        		LayoutParams.WRAP_CONTENT,
	        		ImageRenderer.centerY>>2);
            
            descParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        
            
            ScaledTextView textLabel = new ScaledTextView(GameView.context, item.description);
            
            textLabel.setPadding(padding, padding, padding, padding);
            textLabel.setId(800000);
			textLabel.setGravity(Gravity.CENTER);
			contentLayout.addView(textLabel, descParams);
        }
                
        {
        	String itemName = item.label;

			String txt = "";
			txt += TextUtil.colorText(itemName, TextUtil.COLOR_HIGHLIGHT);
        	
        	ScaledTextView itemLabel = new ScaledTextView(GameView.context, txt);

            params = new RelativeLayout.LayoutParams(
	        		LayoutParams.WRAP_CONTENT,
	        		LayoutParams.WRAP_CONTENT);
            
            params.addRule(RelativeLayout.ABOVE, 800000);
        	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            
            
			itemLabel.setGravity(Gravity.CENTER);
			itemLabel.setPadding(0, 0, 0, (int) (6f * ImageRenderer.scale));
			itemLabel.setBackgroundResource(R.drawable.frame_title0_1);
	        itemLabel.setId(800001);
			contentLayout.addView(itemLabel, params);
			
			ImageView icon = new ImageView(GameView.context);
			// This frame uses the same placement rules as the card icon added next, and it is
			// added first, so it is drawn beneath the icon.
			int ix = R.drawable.frame0015;
			
			
			icon.setBackgroundResource(ix);

			params = new RelativeLayout.LayoutParams(
	        		LayoutParams.WRAP_CONTENT,
	        		LayoutParams.WRAP_CONTENT);
			
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        params.addRule(RelativeLayout.ABOVE, 800001);
			contentLayout.addView(icon, params);

			icon = new ImageView(GameView.context);
			int bgRes = TextUtil.getCardIcon(item);
			icon.setBackgroundResource(bgRes);
			icon.setId(800002);

			params = new RelativeLayout.LayoutParams(
	        		LayoutParams.WRAP_CONTENT,
	        		LayoutParams.WRAP_CONTENT);
			
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        params.addRule(RelativeLayout.ABOVE, 800001);
			contentLayout.addView(icon, params);
        }
        
        {
			LinearLayout rowLayout = new LinearLayout(GameView.context);
	        rowLayout.setId(800003);
	        
	        params = new RelativeLayout.LayoutParams(
	        		LayoutParams.WRAP_CONTENT,
	        		LayoutParams.WRAP_CONTENT);
	        
	        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, 800000);
	        params.setMargins(0, (int) (10f * ImageRenderer.scale), 0, 0);

    		contentLayout.addView(rowLayout, params);
        	// Owned cards are reset to 1 before the count label is created, so the label never
        	// shows an older quantity.
        	if(item.isOwned()){
    			quantity = 1;
    		}
    		{
    			ScaledTextView label = new ScaledTextView(GameView.context, String.valueOf(quantity));
    			label.setId(800006);
    			label.setGravity(Gravity.CENTER);
    			label.setBackgroundResource(R.drawable.bg0_0);
    			// Owned cards get no minus or plus buttons, so their quantity stays at 1. The
    			// blank ImageViews are 10-scaled-pixel spacers.
    			if(!item.isOwned()){
	    			ImageView decButton = new ImageView(GameView.context);
					decButton.setBackgroundResource(R.drawable.arrow_3_2);
					decButton.setOnClickListener(new DecreaseQuantityListener(this, item));
					rowLayout.addView(decButton);
					rowLayout.addView(new ImageView(GameView.context), (int) (10f * ImageRenderer.scale), LayoutParams.WRAP_CONTENT);
    			}
    			rowLayout.addView(label);
    			rowLayout.addView(new ImageView(GameView.context), (int) (10f * ImageRenderer.scale), LayoutParams.WRAP_CONTENT);
    			if(!item.isOwned()){
    				ImageView incButton = new ImageView(GameView.context);
    				incButton.setBackgroundResource(R.drawable.arrow_3_3);
	    			rowLayout.addView(incButton);
	    			incButton.setOnClickListener(new IncreaseQuantityListener(this, item));
    			}
    		}
    		
    		{
    			ImageView button = new ImageView(GameView.context);
    			button.setBackgroundResource(R.drawable.btn_2_0);
    			button.setId(800004);

		        params = new RelativeLayout.LayoutParams(
    	        		LayoutParams.WRAP_CONTENT,
    	        		LayoutParams.WRAP_CONTENT);
    	        
    	        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    			params.addRule(RelativeLayout.BELOW, 800003);
    	        params.setMargins(0, (int) (20f * ImageRenderer.scale), 0, 0);
    	        
    			contentLayout.addView(button, 
    					params
    					);
    			// The buy listener gets the card and this pane, so the pane can be refreshed after
    			// a purchase.
    			button.setOnClickListener(new ItemBuyListener(this, item, contentLayout));
                    			
    		}
    		
    		{
    			String totalCost = "";
    			
    			// The label starts empty; updateTotal fills it once the pane is complete.
    			ScaledTextView totalLabel = new ScaledTextView(GameView.context, totalCost);
    			totalLabel.setId(800005);

		        params = new RelativeLayout.LayoutParams(
    	        		LayoutParams.WRAP_CONTENT,
    	        		LayoutParams.WRAP_CONTENT);
    	        
    			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    			params.addRule(RelativeLayout.BELOW, 800004);
    			contentLayout.addView(totalLabel, 
    					params
    					);
    		}
    		
        	// This call comes last because updateTotal finds the count and total labels by id, and
        	// they are only found once they have been added under this panel.
        	updateTotal(item);
        }
	}

	/**
	 * Recomputes cost as quantity times the card's price and writes the count label and the total
	 * line. The number held of inventory item 20055 is colored 0x3cf08c when it covers the cost
	 * and 0xfa6432 when it does not. For example, quantity 3 at price 50 gives a cost of 150;
	 * holding 120 shows the count in the second color.
	 */
	public void updateTotal(Card item) {
		if(item == null)return;
		
		
		// Owned cards never buy more than one, whatever the quantity listeners set.
		if(item.isOwned()){
			quantity = 1;
		}
	
		
		ScaledTextView numLabel = (ScaledTextView) findViewById(800006);
		if(numLabel != null){
			numLabel.setText(String.valueOf(quantity));
		}
		
		int cost = quantity * item.price;
		ScaledTextView totalLabel = (ScaledTextView) findViewById(800005);
		// Without a player, the total line keeps its old text, but the count label above is still
		// updated.
		if(totalLabel != null && GameState.player != null){
			int itemCount = GameState.player.inventory.getCount(20055);
			
			int txtColor = 0x3cf08c;
			if(itemCount < cost)txtColor = 0xfa6432;
			String numStr = String.valueOf(itemCount);
			numStr = TextUtil.colorText(numStr, txtColor);
			String totalCost = Strings.getString(R.string.desc_total_3, numStr, String.valueOf(cost));
			totalLabel.setText(Html.fromHtml(totalCost));
		}
	}
	
	@Override
	public void onHide() {
		
		
	}

	@Override
	public void onShow() {
		
		
	}

	

	

}
