/*
 * Builds a ranking panel: a three-tab bar over a bordered detail area that holds a scrolling list
 * of player entries. The constructor stores the starting index and calls build. build recreates
 * every view from selected, RankData.rankTypes and the screen size, and refreshDetail must follow
 * it to fill the new detailLayout. refreshDetail draws the list from itemLists once flags marks
 * that rank type as loaded; otherwise it shows a loading view and queues a request. Tapping a
 * neighbour tab repeats this pair of calls, tapping a row sends a dialog message with the player
 * uid, and tapping outside the content posts message 20072.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import ralronia.core.TextUtil;
import ralronia.core.GameView;
import ralronia.core.RankData;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.model.RankEntry;

public final class LevelBarView extends BasePanel {
	/**
	 * Entry lists per rank type id, each an ArrayList of RankEntry read by refreshDetail; the keys
	 * are values of RankData.rankTypes, boxed as Integer.
	 */
	public final HashMap itemLists=new HashMap();
	/**
	 * Load state per rank type id; refreshDetail draws itemLists only when the stored Integer is
	 * present and nonzero.
	 */
	public final HashMap flags=new HashMap();
	/**
	 * Index into RankData.rankTypes, not a rank type id; it is set by the constructor and by tab
	 * taps.
	 */
	public int selected=0;
	/**
	 * Created anew by each build and filled by refreshDetail, so it stays null until build has
	 * run.
	 */
	RelativeLayout detailLayout=null;
	public LevelBarView(Context context,int level){
		super(context,(short)20072,false);
		selected=level;
		build();
	}
	/**
	 * Nothing is painted here; every visible part is a child view added by build and
	 * refreshDetail.
	 */
	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}
	// drawable of a single rank digit
	private static int getLevelIcon(int level){
		switch(level){
			case 1:return 2130837673;
			case 2:return 2130837674;
			case 3:return 2130837675;
			case 4:return 2130837676;
			case 5:return 2130837677;
			case 6:return 2130837678;
			case 7:return 2130837679;
			case 8:return 2130837680;
			case 9:return 2130837681;
		}
		// Any value outside 1 to 9, including 0, falls through to this drawable, so callers pass
		// one decimal digit.
		return 2130837672;
	}
	public final void build(){
		// Drops every earlier child so that repeated calls, one per tab change, don't stack
		// panels.
		removeAllViews();
		RelativeLayout fullLayout=new RelativeLayout(GameView.context);
		// Taps inside the content only record the press time, so they are consumed here and don't
		// reach the panel's own listener set at the end.
		fullLayout.setOnClickListener(new TouchTimeListener4(this));
		// Content is 60% of screen width, e.g. 600 px on a 1000 px screen; the tab widths and the
		// detail area derive from it.
		int contentWidth=ImageRenderer.screenWidth*60/100;
		
		final int tabId=800000;
		LinearLayout tabLayout=new LinearLayout(GameView.context);
		tabLayout.setGravity(Gravity.BOTTOM);
		// The border and the detail area are placed below this id through RelativeLayout.BELOW
		// rules.
		tabLayout.setId(tabId);
		// previous, selected and next tab
		for(int i=selected-1;i<=selected+1;i++){
			View tab=null;
			
			// Before the first tab there is nothing to select, so a plain filler image takes the
			// left slot; the same happens one past the last tab.
			if(i<0){
				ImageView iv=new ImageView(GameView.context);
				iv.setBackgroundResource(2130838939);
				tab=iv;
			}else if(i==RankData.rankTypes.length){
				ImageView iv=new ImageView(GameView.context);
				iv.setBackgroundResource(2130838940);
				tab=iv;
			}else{
				// Left-side labels get this left padding of 24 scaled px, e.g. 36 at scale 1.5.
				int contentPadding=(int)(ImageRenderer.scale*24);
				// Each known rank type shows an image when selected and a coloured text label as a
				// neighbour; the neighbour's background depends on which side it sits.
				if(RankData.rankTypes[i]==-1){
					if(i==selected){
						ImageView iv=new ImageView(GameView.context);
						iv.setBackgroundResource(2130837898);
						tab=iv;						
					}else{
						ScaledTextView iv=new ScaledTextView(GameView.context,Strings.coloredString(2131102400,8395785),36);
						iv.setBackgroundResource(i<selected?2130838939:2130838940);
						if(i<selected){
							iv.setPadding(contentPadding,0,0,0);
						}
						tab=iv;
					}
				}else if(RankData.rankTypes[i]==13){	
					if(i==selected){
						ImageView iv=new ImageView(GameView.context);
						iv.setBackgroundResource(2130838716);
						tab=iv;						
					}else{
						ScaledTextView iv=new ScaledTextView(GameView.context,Strings.coloredString(2131102401,8395785),36);
						iv.setBackgroundResource(i<selected?2130838939:2130838940);
						if(i<selected){
							iv.setPadding(contentPadding,0,0,0);
						}						
						tab=iv;
					}				
				}else if(RankData.rankTypes[i]==-2){	
					if(i==selected){
						ImageView iv=new ImageView(GameView.context);
						iv.setBackgroundResource(2130838646);
						tab=iv;						
					}else{
						ScaledTextView iv=new ScaledTextView(GameView.context,Strings.coloredString(2131102402,8395785),36);
						iv.setBackgroundResource(i<selected?2130838939:2130838940);
						if(i<selected){
							iv.setPadding(contentPadding,0,0,0);
						}
						tab=iv;
					}				
				}else if(RankData.rankTypes[i]==-3){	
					if(i==selected){
						ImageView iv=new ImageView(GameView.context);
						iv.setBackgroundResource(2130838739);
						tab=iv;						
					}else{
						ScaledTextView iv=new ScaledTextView(GameView.context,Strings.coloredString(2131102403,8395785),36);
						iv.setBackgroundResource(i<selected?2130838939:2130838940);
						if(i<selected){
							iv.setPadding(contentPadding,0,0,0);
						}
						tab=iv;
					}				
				}else tab=new ImageView(GameView.context);
			}
			
			// Side tabs take 205/662 of the width and the selected tab 252/662, so the three tabs
			// add up to the content width; at 600 px that is 185, 228 and 185.
			int tabWidth=contentWidth*205/662;
			
			if(i==selected){
				tabWidth=contentWidth*252/662;
			}

			tabLayout.addView(tab,tabWidth,LinearLayout.LayoutParams.WRAP_CONTENT);			
			// Only real neighbour tabs are clickable; fillers and the current tab get no listener.
			if(i>=0&&i<RankData.rankTypes.length&&i!=selected)
				tab.setOnClickListener(new IndexClickListener(this,i));
		}
		fullLayout.addView(tabLayout,contentWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		CornerFrameLayout border=new CornerFrameLayout(GameView.context,2);
		// The border and detailLayout share these params, so the detail area lies exactly over the
		// border, 68% of screen height tall and below the tabs.
		RelativeLayout.LayoutParams para_framelayout=new RelativeLayout.LayoutParams(contentWidth,ImageRenderer.screenHeight*68/100);
		para_framelayout.addRule(RelativeLayout.BELOW,tabId);
		fullLayout.addView(border,para_framelayout);
		// A fresh empty container; its contents come from refreshDetail, not from here.
		detailLayout=new RelativeLayout(GameView.context);		
		para_framelayout.addRule(RelativeLayout.BELOW,tabId);
		fullLayout.addView(detailLayout,para_framelayout);
		

		RelativeLayout.LayoutParams fulllp=new RelativeLayout.LayoutParams(contentWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);		
		fulllp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(fullLayout,fulllp);
		// Taps on the panel outside fullLayout post message 20072 through SubmitClickListener3.
		setOnClickListener(new SubmitClickListener3(this));
	}
	public final void refreshDetail(){
		// A missing type list, or an index past its end, shows a message and posts message 20072
		// with this panel instead of drawing.
		if(RankData.rankTypes==null||selected>=RankData.rankTypes.length) {
			GameView.showMessageId(2131099780);
			Message msgOpenResponse=GameView.resourceHandler.obtainMessage(20072,self());
			GameView.resourceHandler.sendMessage(msgOpenResponse);
			return;
		}
		
		// Clears the previous list or loading view before either path below.
		detailLayout.removeAllViews();
		int levelId=RankData.rankTypes[selected];
		Integer flag=(Integer)flags.get(levelId);
		// list not loaded yet: show loading and request it
		if(flag==null||flag.intValue()==0) {
			GameView.showLoading(detailLayout,GameView.context);
			// The request is queued on every call while the type is unloaded; once the flag for
			// levelId is nonzero, another refreshDetail call draws the list.
			GameView.addQueuedText(RankData.rankRequest(levelId));
			return;
		}
		GameView.removeLoading(detailLayout);
		ArrayList itemList=(ArrayList)itemLists.get(levelId);
		// If the type is marked loaded but no list is stored, the area stays empty.
		if(itemList==null) return;
		// Base spacing of 20 scaled px; halves and quarters of it pad the rows, e.g. at scale 1.5
		// that gives 30, 15 and 7.
		int firstPadding=(int)(ImageRenderer.scale*20);
		// Row child ids are offset from this base: the icon gets contentId+i+1, the avatar 50
		// above that and the name bar 100 above that. Each row is its own RelativeLayout, so
		// RIGHT_OF and BELOW resolve inside it.
		final int contentId=800000;
		LinearLayout contentLayout=new LinearLayout(GameView.context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		ScrollView scrollView=new ScrollView(GameView.context);
		scrollView.setSmoothScrollingEnabled(true);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.addView(contentLayout,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		RelativeLayout.LayoutParams scrollPara=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		// Insets the list by firstPadding on every side within the detail area.
		scrollPara.setMargins(firstPadding,firstPadding,firstPadding,firstPadding);
		detailLayout.addView(scrollView,scrollPara);		
		for(int i=0;i<itemList.size();i++){
			RankEntry item=(RankEntry)itemList.get(i);
			// A null entry adds no row yet still uses up its rank number, since the rank is always
			// the list position plus one.
			if(item==null) continue;
			RelativeLayout layout=new RelativeLayout(GameView.context);
			layout.setBackgroundResource(2130837936);
			layout.setPadding(firstPadding,firstPadding>>1,firstPadding,firstPadding>>1);
			contentLayout.addView(layout,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			int levelderId=i+1;
			int paddingLeft=(int)(ImageRenderer.scale*10);
			LinearLayout levelIconLayout=new LinearLayout(GameView.context);
			levelIconLayout.setPadding(paddingLeft,paddingLeft>>1,paddingLeft,0);
			levelIconLayout.setGravity(Gravity.CENTER);
			if(levelderId>0){
				// Ranks 1 to 3 get their own images, ranks 4 to 9 one digit image, and 10 and up
				// two digit images, e.g. rank 23 shows digit 2 then digit 3.
				if(levelderId==1){
					ImageView iv=new ImageView(GameView.context);
					iv.setBackgroundResource(2130837916); levelIconLayout.addView(iv);
				}else if(levelderId==2){
					ImageView iv=new ImageView(GameView.context);
					iv.setBackgroundResource(2130838799); levelIconLayout.addView(iv);
				}else if(levelderId==3){
					ImageView iv=new ImageView(GameView.context);
					iv.setBackgroundResource(2130838892); levelIconLayout.addView(iv);
				}else if(levelderId<10){
					// Digit images sit lower than the top-three images because the top padding is
					// double paddingLeft rather than half of it, e.g. 20 versus 5 at scale 1.
					levelIconLayout.setPadding(paddingLeft,paddingLeft<<1,paddingLeft,0);
					ImageView iv=new ImageView(GameView.context);
					iv.setBackgroundResource(getLevelIcon(levelderId)); levelIconLayout.addView(iv);
				}else{
					levelIconLayout.setPadding(paddingLeft,paddingLeft<<1,paddingLeft,0);
					ImageView iv=new ImageView(GameView.context);
					// From rank 100 the tens value exceeds 9, e.g. 105/10 = 10, so getLevelIcon
					// returns its fallback for that digit.
					iv.setBackgroundResource(getLevelIcon(levelderId/10));
					levelIconLayout.addView(iv);
					iv=new ImageView(GameView.context);
					iv.setBackgroundResource(getLevelIcon(levelderId%10));
					levelIconLayout.addView(iv);			
				}
			}
			levelIconLayout.setId(contentId+i+1);
			
			// A fixed 80 scaled px column for the rank keeps the avatars lined up across rows.
			layout.addView(levelIconLayout,(int)(ImageRenderer.scale*80),LinearLayout.LayoutParams.FILL_PARENT);
			ImageView profileIV=new ImageView(GameView.context);
			profileIV.setId(contentId+50+i+1);
			profileIV.setBackgroundResource(TextUtil.getIconRes(item.avatarType,item.avatarId));
			RelativeLayout.LayoutParams profilePara=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			profilePara.addRule(RelativeLayout.RIGHT_OF,contentId+i+1);
			layout.addView(profileIV,profilePara);					
			LinearLayout pnameLayout=new LinearLayout(GameView.context);
			pnameLayout.setId(contentId+100+i+1);
			pnameLayout.setPadding(firstPadding,0,0,firstPadding>>2);
			pnameLayout.setGravity(Gravity.CENTER_VERTICAL);
			pnameLayout.setBackgroundResource(2130838704);
			RelativeLayout.LayoutParams para3=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			para3.addRule(RelativeLayout.RIGHT_OF,contentId+50+i+1);
			layout.addView(pnameLayout,para3);					
			// The name bar shows the name, the uid in brackets, an experience icon and the exp
			// value truncated to int.
			ScaledTextView nameTV=new ScaledTextView(GameView.context,item.name+"("+item.uid+")"+"&nbsp;&nbsp;",30);
			pnameLayout.addView(nameTV);
			ImageView exp=new ImageView(GameView.context);
			exp.setBackgroundResource(2130838603);
			pnameLayout.addView(exp);
			ScaledTextView expTV=new ScaledTextView(GameView.context,"&nbsp;"+(int)(item.exp),28);
			expTV.setTextColor(0xffffde45);
			pnameLayout.addView(expTV);
			LinearLayout bottomLayout=new LinearLayout(GameView.context);
			bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams para4=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// The second line sits right of the avatar and below the name bar, with a small top
			// and left margin.
			para4.setMargins(firstPadding,firstPadding>>2,0,0);
			para4.addRule(RelativeLayout.RIGHT_OF,contentId+50+i+1);
			para4.addRule(RelativeLayout.BELOW,contentId+100+i+1);
			layout.addView(bottomLayout,para4);
			// Types 3 and 2 show a coloured text label before the gold value; every other type
			// shows the gold image.
			if(item.type==3)
			{
				String bonusStr=Strings.coloredString(2131099751,12621043);
				ScaledTextView ballonTV=new ScaledTextView(GameView.context,bonusStr,30);
				bottomLayout.addView(ballonTV);
			}else if(item.type==2){
				String bonusStr=Strings.coloredString(2131099750,12621043);
				ScaledTextView ballonTV=new ScaledTextView(GameView.context,bonusStr,30);
				bottomLayout.addView(ballonTV);				
			}else{
				ImageView gold=new ImageView(GameView.context);
				gold.setBackgroundResource(2130838715);
				bottomLayout.addView(gold);
			}
			ScaledTextView goldTV=new ScaledTextView(GameView.context,"&nbsp;"+item.gold,30);
			goldTV.setTextColor(0xffffde45);
			bottomLayout.addView(goldTV);			
			final int uuid=item.uid;		
			// A row tap passes the entry uid to ZoomClickListener, not the row index.
			layout.setOnClickListener(new ZoomClickListener(this,uuid));
			RelativeLayout tmp=new RelativeLayout(GameView.context);
			// An empty spacer, half of firstPadding tall, follows each row, including the last.
			contentLayout.addView(tmp,LinearLayout.LayoutParams.FILL_PARENT,firstPadding>>1);
		}
	}
	/**
	 * No work happens on hide or show; the views stay as the last build and refreshDetail left
	 * them.
	 */
	@Override
	public final void onHide() {
	}
	@Override
	public final void onShow() {
	}
}
