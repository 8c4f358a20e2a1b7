/*
 * Raid screen with two columns. The left column shows the raid held in the static selectedItem2:
 * its level icon, name and member count, its description with the minutes left, a join button and
 * the join cost. The right column shows a ranking header and a scrolling list built from entries.
 * buildLayout works in two phases: the first call shows a loading view and queues the welcome
 * text, and later calls remove that view and rebuild everything. The buttons hand control to
 * JoinClickListener, OpenRankingListener and ShowHelpListener, which read selectedItem2 and this
 * panel's type.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.raid.RaidEntry;
import ralronia.raid.RaidInfo;

public final class RaidPanel extends BasePanel {
	
	/**
	 * The raid shown on the left. It is static so JoinClickListener can read it without a panel
	 * reference. When it is null, the panel shows the placeholder name, no cost line and the
	 * inactive join image.
	 */
	public static RaidInfo selectedItem2 = null;
	
	/**
	 * Rows of RaidEntry. The ranking loop reads its size without a null check, so it has to be set
	 * before the second buildLayout call.
	 */
	public ArrayList entries = null;
	
	int[] backgroundIds = new int[] {
    		R.drawable.back0000
    };

    /**
     * Set by the first buildLayout call, so that only that call shows the loading view and the
     * welcome text.
     */
    private boolean built = false;
	
    public RaidPanel(Context context){
		super(context, (short) 20061, true);
		
		int[][] buttonOffsets = new int[][] {
	        {0, 1000},
	    };
		setupPanel(context, backgroundIds[0], backgroundIds, buttonOffsets, 5, null, null);
		
		// The help button is found by id 1000000, and its listener is attached only if the lookup
		// finds it.
		MyImageButton btnHelp = (MyImageButton) findViewById(1000000);
		if (btnHelp != null) {
			btnHelp.setOnClickListener(new ShowHelpListener(this));
		}
		
	}
	
	@Override
	public void drawContent(Canvas gr, Paint p) {
		
	}


	@Override
	public void onShow() {
		
	}


	@Override
	public void onHide() {
		
	}
	
	/**
	 * The first call shows loading only. Each later call clears the main layout and builds both
	 * columns again from selectedItem2, RaidInfo.pendingCount, the player's stats and entries.
	 */
	public void buildLayout() {

		if(!built){
			GameView.showLoading(this, GameView.context);
			GameView.addQueuedText(GameState.getWelcomeMessage());
			built = true;
		}else{
			GameView.removeLoading(this);
			LinearLayout mainLayout = (LinearLayout) findViewById(10000010);
			if(mainLayout != null){
				mainLayout.removeAllViews();
				int padding = (int) (10f * ImageRenderer.scale);
				
				final LinearLayout leftLayout = new LinearLayout(GameView.context);
				final LinearLayout rightLayout = new LinearLayout(GameView.context);
				rightLayout.setPadding(padding, padding, padding, padding);
				
				leftLayout.setOrientation(LinearLayout.VERTICAL);
				rightLayout.setOrientation(LinearLayout.VERTICAL);
				
				leftLayout.setBackgroundResource(R.drawable.frame0012);
				rightLayout.setBackgroundResource(R.drawable.frame0010);
				
				// Weights 300, 5 and 700 split the width among the left column, the gap and the
				// right column. Out of 1005, the left column gets about 29.9%.
				mainLayout.addView(leftLayout, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 300f));
				mainLayout.addView(new LinearLayout(GameView.context), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 5f));
				mainLayout.addView(rightLayout, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 700f));
				{
					
					LinearLayout rowLayout = new LinearLayout(GameView.context);
					rowLayout.setGravity(Gravity.CENTER);
					
					ImageView icon = new ImageView(GameView.context);					
					// The icon for level 1 is the default. A selected raid with a level above 0
					// uses its own level's icon instead.
					int ix = TextUtil.getIconRes(1); 
					
					if(selectedItem2 != null && selectedItem2.level > 0){
						ix = TextUtil.getIconRes(selectedItem2.level); 
					}
					icon.setBackgroundResource(ix);
					rowLayout.addView(icon);
					
					// The left column's heights use weights 45, 35, 20 and 10 out of 110, for the
					// icon, the text, the join button and the cost line.
					leftLayout.addView(rowLayout, new LinearLayout.LayoutParams(
		        			LayoutParams.MATCH_PARENT, 0, 45));

				}
				{

					LinearLayout rowLayout = new LinearLayout(GameView.context);
					rowLayout.setOrientation(LinearLayout.VERTICAL);

					leftLayout.addView(rowLayout, new LinearLayout.LayoutParams(
		        			LayoutParams.MATCH_PARENT, 0, 35));


					String txt0 = Strings.getString(R.string.desc_raid_name_0);
					if(selectedItem2 != null){
						txt0 = TextUtil.formatText(selectedItem2.name);
						// The member count is added only when the raid has a positive maximum; for
						// example, 3 members of 20 shows "3/20" on a second line.
						if(selectedItem2.maxMembers > 0){
							txt0 = txt0 + "<br/>" + selectedItem2.memberCount + "/" + selectedItem2.maxMembers;
						}
					}
					ScaledTextView label = new ScaledTextView(GameView.context, txt0, 30);


					label.setGravity(Gravity.CENTER);

					rowLayout.addView(label);
					
					String txt1 = "";
					if(selectedItem2 != null){
						txt1 = selectedItem2.description;
						
						txt1 = txt1 + "<br/>";	

						long remaining = selectedItem2.endTime - GameState.currentTime;
						if (remaining > 0) {
							// Integer division by 60000 turns milliseconds into whole minutes,
							// truncating; for example, 150000 ms left shows 2. When no time is
							// left, no remaining-time text is added.
							long remainingSeconds = (remaining / 60000);
							txt1 += Strings.getString(R.string.desc_remaining) + " " + remainingSeconds;
							txt1 += Strings.getString(R.string.desc_minute);
						}
					}
					
					ScaledTextView gold = new ScaledTextView(GameView.context, txt1);
					
					gold.setPadding((int) (20f * ImageRenderer.scale), 0,
							(int) (10f * ImageRenderer.scale), 0);
					
					rowLayout.addView(gold);
				}
				{
					LinearLayout rowLayout = new LinearLayout(GameView.context);
					rowLayout.setGravity(Gravity.CENTER);
					
					String txt = Strings.getString(R.string.btn_join);		
					ScaledTextView joinButton = new ScaledTextView(GameView.context, TextUtil.formatText(txt), 30);
					joinButton.setPadding(0, (int) (24f * ImageRenderer.scale), 0, 0);
					joinButton.setGravity(Gravity.CENTER);
					
					// The active image is shown only for an open raid with no pending count. The
					// listener is attached in every case and makes its own checks.
					if(selectedItem2 != null && selectedItem2.isOpen() && RaidInfo.pendingCount <= 0){
						joinButton.setBackgroundResource(R.drawable.btn_1_0);
					}else{
						joinButton.setBackgroundResource(R.drawable.btn_1_2);
					}
					rowLayout.addView(joinButton);
					
					leftLayout.addView(rowLayout, new LinearLayout.LayoutParams(
		        			LayoutParams.MATCH_PARENT, 0, 20));
					
					joinButton.setOnClickListener(new JoinClickListener(this));
				}
				{
					
					String txt = "";
					RaidInfo selectedItem = selectedItem2;
					if(selectedItem != null && GameState.player != null){

						// A closed raid shows no cost line. With no pending count, stat 45 is
						// shown against the raid's cost. Otherwise the max-point message is shown.
						if(!selectedItem.isOpen()){
							txt = "";
						}else if(RaidInfo.pendingCount <= 0){
							int cnt = GameState.player.getStat((byte) 45);
							// The held count is colored good when it is at least the cost; for
							// example, 4 against a cost of 5 is colored bad and reads "4/5".
							String count = cnt >= selectedItem.cost
									? TextUtil.colorGood(String.valueOf(cnt))
									: TextUtil.colorBad(String.valueOf(cnt));
							txt = Strings.getString(R.string.desc_join_cost,
									count + "/" + (int) selectedItem.cost,
									Strings.getString(R.string.name_item_20045));
							
						}else{
							txt = Strings.getString(R.string.desc_max_point);
						}
					}
					
					ScaledTextView gold = new ScaledTextView(GameView.context, txt);
					gold.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

					leftLayout.addView(gold, new LinearLayout.LayoutParams(
		        			LayoutParams.MATCH_PARENT, 0, 10));
				}
				{	
					// ---------------------- 랭킹 -------------------------- //
					LinearLayout rowLayout = new LinearLayout(GameView.context);
					rowLayout.setBackgroundResource(R.drawable.frame_header0_2);
					rowLayout.setGravity(Gravity.RIGHT);

					// The right column's heights use weights 25, 13 and 115, for the ranking
					// header, the column titles and the list.
					rightLayout.addView(rowLayout, new LinearLayout.LayoutParams(
		        			LayoutParams.MATCH_PARENT, 0, 25));
					
					RelativeLayout rl = new RelativeLayout(GameView.context);
					rowLayout.addView(rl, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					
					ImageView header = new ImageView(GameView.context);					
					header.setBackgroundResource(R.drawable.m_total);
					
					RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
			        		LayoutParams.WRAP_CONTENT,
			        		LayoutParams.WRAP_CONTENT);
					iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					

					rl.addView(header, iconParams);
					
					MyImageButton btn = new MyImageButton(GameView.context, R.drawable.arrow_1_3, 0, 0, 0);
			        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
			        		LayoutParams.WRAP_CONTENT,
			        		LayoutParams.WRAP_CONTENT);
					
					btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
					btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					
					rl.addView(btn, btnParams);		
					// The arrow opens a PurchaseView through OpenRankingListener.
					btn.setOnClickListener(new OpenRankingListener(this));

				}
				{
					LinearLayout rowLayout = new LinearLayout(GameView.context);
					
					rightLayout.addView(rowLayout, new LinearLayout.LayoutParams(
		        			LayoutParams.MATCH_PARENT, 0, 13));
					
					
					String txt = Strings.getString(R.string.desc_rank_0, 0);
					ScaledTextView label = new ScaledTextView(GameView.context, txt, 32);
					label.setBackgroundResource(R.drawable.frame0016);
					label.setTextColor(0xff000000);

					label.setGravity(Gravity.CENTER);
					// The title columns use weights 25, 35 and 40, the same as each list row
					// below, so the titles line up with rank, name and score.
					rowLayout.addView(label, new LinearLayout.LayoutParams(
		        			0, LayoutParams.WRAP_CONTENT, 25));
					
					label = new ScaledTextView(GameView.context, Strings.getString(R.string.desc_name_0, 0), 32);
					label.setBackgroundResource(R.drawable.frame0016);
					label.setTextColor(0xff000000);

					label.setGravity(Gravity.CENTER);
					rowLayout.addView(label, new LinearLayout.LayoutParams(
		        			0, LayoutParams.WRAP_CONTENT, 35));
					
					
					label = new ScaledTextView(GameView.context, Strings.getString(R.string.desc_total_0, 0), 32);
					label.setBackgroundResource(R.drawable.frame0016);
					label.setTextColor(0xff000000);

					label.setGravity(Gravity.CENTER);
					rowLayout.addView(label, new LinearLayout.LayoutParams(
		        			0, LayoutParams.WRAP_CONTENT, 40));
				}
				
				{
					LinearLayout rowLayout = new LinearLayout(GameView.context);
					
					rightLayout.addView(rowLayout, new LinearLayout.LayoutParams(
		        			LayoutParams.MATCH_PARENT, 0, 115));
					
					rowLayout.setOrientation(LinearLayout.VERTICAL);
					rowLayout.setPadding(0, (int) (4f * ImageRenderer.scale), 0, 0);
					
					LinearLayout listLayout = new LinearLayout(GameView.context);
					listLayout.setOrientation(LinearLayout.VERTICAL);
					
					ScrollView scrollView = new ScrollView(GameView.context);
					scrollView.setSmoothScrollingEnabled(true);
					scrollView.setVerticalScrollBarEnabled(false);
					scrollView.setHorizontalScrollBarEnabled(false);
					scrollView.addView(listLayout);
					
					rowLayout.addView(scrollView);
					
					
					// Null entries are skipped. The striping still follows the list index, so a
					// skipped entry can put two rows of the same shade next to each other.
					for(int i = 0;i < entries.size();i++){
						RaidEntry entry = (RaidEntry)entries.get(i);
						if(entry == null)continue;
						
						LinearLayout itemLayout = new LinearLayout(GameView.context);
						itemLayout.setOrientation(LinearLayout.HORIZONTAL);
						listLayout.addView(itemLayout);
						
						// Rows at even indices get a darker background to stripe the list.
						if(i % 2 == 0){
							itemLayout.setBackgroundColor(0xff2e2a3a);
						}
						
						// Ranks are shown 1-based, so an entry with rank 0 displays "1".
						String txt = String.valueOf(entry.rank + 1);
						ScaledTextView label = new ScaledTextView(GameView.context, txt, 32);
						label.setGravity(Gravity.CENTER);
						itemLayout.addView(label, new LinearLayout.LayoutParams(
			        			0, LayoutParams.WRAP_CONTENT, 25));
						
						
						txt = entry.playerName;
						label = new ScaledTextView(GameView.context, txt, 32);
						label.setGravity(Gravity.CENTER);
						itemLayout.addView(label, new LinearLayout.LayoutParams(
			        			0, LayoutParams.WRAP_CONTENT, 35));

						txt = String.valueOf(entry.score);
						label = new ScaledTextView(GameView.context, txt, 32);
						label.setGravity(Gravity.CENTER);
						itemLayout.addView(label, new LinearLayout.LayoutParams(
			        			0, LayoutParams.WRAP_CONTENT, 40));
						
					}

				}
			}
		}		
	}


}
