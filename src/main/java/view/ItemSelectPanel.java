/*
 * Shows a scrolling list of entries of one kind, chosen by type 1, 2 or 3, under a three-column
 * strip with the icons of the first three entries, plus a hidden box of per-entry actions. The
 * constructor sets up the panel frame and adds the box (id 100018). refresh then rebuilds the
 * strip in view 10000010 and the list in view 10000011 from items2. While items2 is null, the list
 * shows a loading view and queues RankData.rankRequest(panelType), so whatever later fills items2
 * must call refresh again. A row tap sets selectedItem3 and calls showItemInfo, and the box's
 * button listeners hide it again.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageLoader;
import ralronia.core.RankData;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.Item;

public final class ItemSelectPanel extends BasePanel{
	/**
	 * The row whose id matches this entry is highlighted and focused by refreshItemList. Matching
	 * is by id, so a different Item object with the same id still counts as selected.
	 */
	public Item selectedItem3;
	/**
	 * Raw list of Item. Null means not loaded yet. The list skips null elements, but the strip
	 * passes them to getItemIconRes, which maps them to resource 0.
	 */
	public ArrayList items2;
	/**
	 * Passed unchanged to setupPanel together with backgroundIds.
	 */
	int[][]      backgroundSpecs = {{2130838987,700},{2130838988,300}};
	/**
	 * An instance array, so the constructor's type-based swap of element 0 affects only this
	 * panel.
	 */
	int[]        backgroundIds = {2130838901};
	
	/**
	 * Given to setupPanel as the frame's click listener. It only stamps GameView.lastPressTime.
	 */
	public TouchTimeClickListener hideListener;
	/**
	 * 1, 2 or 3 pick the label on each row's value line, and the value is also passed to the data
	 * request. Any other value leaves that line showing the entry name.
	 */
	private int panelType;
	
	public ItemSelectPanel(Context context,int type)
	{
		super(context,(short)20019,true);
		items2 = null;
		selectedItem3 = null;
		hideListener = new TouchTimeClickListener(this);
		panelType = 0;
		
		// Types 3 and 2 swap in their own background. Any other type, including 1, keeps the
		// default one.
		if(type == 3)
		{
			backgroundIds[0] = 2130838909;
		}
		else if(type == 2)
		{
			backgroundIds[0] = 2130838927;
		}
		
		setupPanel(context,backgroundIds[0],backgroundIds,backgroundSpecs,5,null,hideListener);
		
		// Base spacing unit of 20 px times ImageRenderer.scale. At scale 1.5 that gives 30 px of
		// vertical padding and 15 px of horizontal padding (i >> 1).
		int i = (int)(20F * ImageRenderer.scale);
		LinearLayout linearlayout = new LinearLayout(GameView.context);
		// showItemInfo and PanelHideClickListener find this box later by id 100018.
		linearlayout.setId(100018);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setPadding(i >> 1, i, i >> 1, i);
		linearlayout.setGravity(Gravity.CENTER);
		linearlayout.setBackgroundResource(2130837748);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Places the box under view 1000002, which must already be in this RelativeLayout for the
        // rule to take effect.
        layoutparams.addRule(RelativeLayout.BELOW, 1000002);
        layoutparams.setMargins((int)(10F * ImageRenderer.scale), 0, 0, 0);
        addView(linearlayout, layoutparams);
        // Starts hidden. Only showItemInfo makes it visible.
        linearlayout.setVisibility(View.GONE);
		// Assigned after setupPanel, so anything setupPanel calls still sees panelType as 0.
		panelType = type;		
	}
	
	/**
	 * A null entry maps to 0. Passing 0 to setBackgroundResource leaves that strip slot with no
	 * icon.
	 */
	private static int getItemIconRes(Item g1)
	{
		if(g1 == null)
		{
			return 0;
		}
		else
		{
			return TextUtil.iconResource(g1.iconKind, g1.iconIndex);
		}
	}	
	
	/**
	 * Rebuilds the strip first, then the list. GameState.onModeChanged runs only when the mode
	 * actually changes to 9, so repeated refreshes do not notify again.
	 */
	public final void refresh()
	{
		buildToolbar();
		refreshItemList();
		
		if(GameState.mode != 9)
		{
			GameState.mode = 9;
			GameState.onModeChanged();
		}
	}
	
	/**
	 * Does nothing for an id of zero or less, a null or blank name, or a missing box. Otherwise it
	 * refills the box with the name, an id line, and five buttons in this order: ItemRemove,
	 * ItemConfirm, ItemDrop, ItemSell and PanelClose listeners, each bound to this id and this
	 * box.
	 */
	public final void showItemInfo(int i, String s)
	{
		if(i <= 0 || s == null || "".equals(s.trim()))
		{
			return;
		}
		LinearLayout linearlayout = (LinearLayout)(LinearLayout)findViewById(100018);
		if(linearlayout == null)
		{
			return;
		}
		// Clearing first means tapping another entry while the box is open replaces its contents
		// instead of stacking a second set of buttons.
		linearlayout.removeAllViews();
		linearlayout.setVisibility(View.VISIBLE);		
		linearlayout.addView(new ScaledTextView(GameView.context,s,30),-2,-2);
		linearlayout.addView(new ScaledTextView(GameView.context,(new StringBuilder()).append("ID:&nbsp;").append(i).toString(),30),-2,-2);
				
		ImageView imageview = new ImageView(GameView.context);
        imageview.setBackgroundResource(2130837527);
        LinearLayout linearlayout1 = new LinearLayout(GameView.context);
        // Vertical gap around each button, 6 px times scale. At scale 2 that is 12 px above and 12
        // px below.
        int j = (int)(6F * ImageRenderer.scale);
        linearlayout1.setPadding(0, j, 0, j);
        linearlayout1.addView(imageview, -2, -2);
        linearlayout.addView(linearlayout1, -2, -2);
        imageview.setOnClickListener(new ItemRemoveClickListener(this,i,s,linearlayout));
		
        imageview = new ImageView(GameView.context);
        imageview.setBackgroundResource(2130838730);
        linearlayout1 = new LinearLayout(GameView.context);
        linearlayout1.setPadding(0, j, 0, j);
        linearlayout1.addView(imageview, -2, -2);
        linearlayout.addView(linearlayout1, -2, -2);
        imageview.setOnClickListener(new ItemConfirmClickListener(this,i,s,linearlayout));
		        
        imageview = new ImageView(GameView.context);
        imageview.setBackgroundResource(2130838617);
        linearlayout1 = new LinearLayout(GameView.context);
        linearlayout1.setPadding(0, j, 0, j);
        linearlayout1.addView(imageview, -2, -2);
        linearlayout.addView(linearlayout1, -2, -2);
        imageview.setOnClickListener(new ItemDropClickListener(this,i,linearlayout));
		        
        imageview = new ImageView(GameView.context);
        imageview.setBackgroundResource(2130838584);
        linearlayout1 = new LinearLayout(GameView.context);
        linearlayout1.setPadding(0, j, 0, j);
        linearlayout1.addView(imageview, -2, -2);
        linearlayout.addView(linearlayout1, -2, -2);
        imageview.setOnClickListener(new ItemSellClickListener(this,i,linearlayout));
        		        
        imageview = new ImageView(GameView.context);
        imageview.setBackgroundResource(2130837747);
        linearlayout1 = new LinearLayout(GameView.context);
        linearlayout1.setPadding(0, j, 0, j);
        linearlayout1.addView(imageview, -2, -2);
        linearlayout.addView(linearlayout1, -2, -2);
        imageview.setOnClickListener(new PanelCloseClickListener(this,linearlayout));		
	}
	
	@Override
	public final void drawContent(Canvas canvas,Paint paint)
	{
		
	}
	
	@Override
	public final void onShow()
	{
		
	}
	
	@Override
	public final void onHide()
	{
		
	}
	
	/**
	 * Returns without change if there is no player or no list container. Otherwise it either shows
	 * a loading view or rebuilds the rows from items2, in list order.
	 */
	public final void refreshItemList()
	{
		if(GameState.player == null)
			return;
		LinearLayout linearlayout = (LinearLayout)(LinearLayout)findViewById(10000011);
		if(linearlayout == null)
			return;
		linearlayout.removeAllViews();
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		int i = (int)(8F * ImageRenderer.scale);
		linearlayout.setPadding(i, i >> 1, i, i >> 1);
		if(items2 == null)
		{
			// Every call made while items2 is null queues another request.
			GameView.showLoading(linearlayout, GameView.context);
			GameView.addQueuedText(RankData.rankRequest(panelType));
			return;
		}
		// Once data is present, the loading view is removed and replaced by a scroll view holding
		// one row per non-null entry.
		GameView.removeLoading(linearlayout);
		LinearLayout linearlayout1 = new LinearLayout(GameView.context);
		linearlayout1.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollview = new ScrollView(GameView.context);
        scrollview.setSmoothScrollingEnabled(true);
        scrollview.setVerticalScrollBarEnabled(false);
        scrollview.setHorizontalScrollBarEnabled(false);
        scrollview.addView(linearlayout1);
        linearlayout.addView(scrollview);
        for(int j = 0; j < items2.size(); j++)
        {
        	Item g1 = (Item)items2.get(j);
            // Null entries get neither a row nor the spacer after it.
            if(g1 == null)
            	continue;
            LinearLayout linearlayout2;
    		if(g1 == null)
    		{
    			linearlayout2 = new LinearLayout(GameView.context);
    		}
    		else
    		{
    			linearlayout2 = new LinearLayout(GameView.context);
    			linearlayout2.setOrientation(LinearLayout.VERTICAL);
    			int k = (int)(10F * ImageRenderer.scale);
    			linearlayout2.setPadding(k, k, 0, k);
    			linearlayout2.setOnClickListener(new ItemSelectClickListener(this,g1));
    			
    			LinearLayout linearlayout5 = new LinearLayout(GameView.context);
    			linearlayout2.addView(linearlayout5);
    			
    			// The position line shows index + 1, so an entry with index 0 reads as 1.
    			String s = Strings.format(2131099752, String.valueOf(g1.index + 1));
    			ScaledTextView scaledtextview = new ScaledTextView(GameView.context,TextUtil.formatText(s), 30);
    			scaledtextview.setGravity(Gravity.CENTER);
    			linearlayout5.addView(scaledtextview, -1, -1);
    			
    			LinearLayout linearlayout6 = new LinearLayout(GameView.context);
    			linearlayout2.addView(linearlayout6);
    			
    			s = g1.name;
    			linearlayout6.addView(new ScaledTextView(GameView.context,s, 28), -1, -1);
    			
    			LinearLayout linearlayout7 = new LinearLayout(GameView.context);
    			linearlayout2.addView(linearlayout7);
    			
                // The value label depends on panelType. For any other type, s still holds g1.name
                // from above, so the name is shown twice.
                if(panelType == 1)
                {
                    s = (new StringBuilder()).append(Strings.colored(2131102162, 12621043)).append("&nbsp;").append(g1.value).toString();
                }
                else
                if(panelType == 3)
                {
                	s = (new StringBuilder()).append(Strings.colored(2131099751, 12621043)).append("&nbsp;").append(g1.value).toString();
                }
                else
                if(panelType == 2)
                {
                	s = (new StringBuilder()).append(Strings.colored(2131099750, 12621043)).append("&nbsp;").append(g1.value).toString();
                }
    			linearlayout7.addView(new ScaledTextView(GameView.context,s, 28), -1, -1);
    			        			    			
    			// Only the row whose id matches selectedItem3 gets the alternate background and
    			// requests focus. ScrollView scrolls a focused child into view.
    			if(selectedItem3 == null || selectedItem3.id != g1.id)
                {
                	linearlayout2.setBackgroundResource(2130839004);
                }
                else
                {
                	linearlayout2.setBackgroundResource(2130839005);
                	linearlayout2.setFocusable(true);
                	linearlayout2.setFocusableInTouchMode(true);
    				linearlayout2.requestFocus();
    			}
    		}
            // Each row is followed by a spacer 4 px times scale tall. At scale 1.5 that is 6 px.
            linearlayout1.addView(linearlayout2);		
            ImageView imageview = new ImageView(GameView.context);
            linearlayout1.addView(imageview, -2, (int)(4F * ImageRenderer.scale));
        }        		
	}
	
    // Three columns: entry 1 on the left, entry 0 in the middle, entry 2 on the right
    public final void buildToolbar()
    {
    	int i;
    	// Returns if view 10000010 is absent. Otherwise the view is cleared and refilled, so each
    	// call leaves exactly three columns.
    	LinearLayout linearlayout = (LinearLayout)(LinearLayout)findViewById(10000010);
    	if(linearlayout == null)
			return;
		linearlayout.removeAllViews();
		linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		linearlayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		linearlayout.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(2130838752)));
		// Appends this resource id to the inherited items list, one more entry per call.
		items.add(Integer.valueOf(2130838752));
		// Tapping the strip background hides the info box.
		linearlayout.setOnClickListener(new PanelHideClickListener(this));
		
		RelativeLayout relativelayout = new RelativeLayout(GameView.context);
		linearlayout.addView(relativelayout, -2, -2);
		
		ImageView imageview;
		imageview = new ImageView(GameView.context);
        // The inner layout of this column uses this id with ABOVE. The other columns use
        // 800001 and 800003 the same way.
        imageview.setId(800002);
        imageview.setBackgroundResource(2130838748);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativelayout.addView(imageview, layoutparams);		
        
		RelativeLayout relativelayout2;
        relativelayout2 = new RelativeLayout(GameView.context);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Stacks the icon group on top of the base image. The rule refers to the sibling id set
        // just above.
        layoutparams.addRule(RelativeLayout.ABOVE, 800002);
        relativelayout.addView(relativelayout2, layoutparams);
        
        imageview = new ImageView(GameView.context);
        imageview.setBackgroundResource(2130838749);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativelayout2.addView(imageview, layoutparams);
        
        // Entry 1 needs at least two entries, entry 0 needs one, and entry 2 needs three. With two
        // entries, the right column shows only its frame images.
        if(items2 != null && items2.size() >= 2)
        {
        	ImageView imageview1;
            layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
            imageview1 = new ImageView(GameView.context);
            // Added after the frame image, so it draws over it, and both align to the group's
            // bottom.
            i = getItemIconRes((Item)items2.get(1));
            imageview1.setBackgroundResource(i);
            layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativelayout2.addView(imageview1, layoutparams);
        }        
        relativelayout = new RelativeLayout(GameView.context);
        linearlayout.addView(relativelayout, -2, -2);
		
		imageview = new ImageView(GameView.context);
        imageview.setId(800001);
        imageview.setBackgroundResource(2130838746);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativelayout.addView(imageview, layoutparams);		
        
		RelativeLayout relativelayout3;
        relativelayout3 = new RelativeLayout(GameView.context);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Same stacking as the left column, keyed on 800001.
        layoutparams.addRule(RelativeLayout.ABOVE, 800001);
        relativelayout.addView(relativelayout3, layoutparams);
        
        imageview = new ImageView(GameView.context);
        imageview.setBackgroundResource(2130838747);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativelayout3.addView(imageview, layoutparams);
        
        if(items2 != null && items2.size() > 0)
        {
        	ImageView imageview2;
            layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
            imageview2 = new ImageView(GameView.context);
            i = getItemIconRes((Item)items2.get(0));
            imageview2.setBackgroundResource(i);
            layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativelayout3.addView(imageview2, layoutparams);
        }        
        relativelayout = new RelativeLayout(GameView.context);
        linearlayout.addView(relativelayout, -2, -2);
		
		imageview = new ImageView(GameView.context);
        imageview.setId(800003);
        imageview.setBackgroundResource(2130838750);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativelayout.addView(imageview, layoutparams);		
        
		RelativeLayout relativelayout4;
        relativelayout4 = new RelativeLayout(GameView.context);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Same stacking again, keyed on 800003.
        layoutparams.addRule(RelativeLayout.ABOVE, 800003);
        relativelayout.addView(relativelayout4, layoutparams);
        
        imageview = new ImageView(GameView.context);
        imageview.setBackgroundResource(2130838751);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativelayout4.addView(imageview, layoutparams);
        
        if(items2 != null && items2.size() >= 3)
        {
        	ImageView imageview3;
            layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
            imageview3 = new ImageView(GameView.context);
            i = getItemIconRes((Item)items2.get(2));
            imageview3.setBackgroundResource(i);
            layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativelayout4.addView(imageview3, layoutparams);
        }        		
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }	
}
