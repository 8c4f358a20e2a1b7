/*
 * Builds the player info screen as a BasePanel of type 20013 with a header and two header buttons.
 * Its layout with id 10000010 is filled with the player's level and avatar, name, gold and a star
 * row. Its layout with id 10000011 gets a grid of service cells drawn from serviceTable, two per
 * row. Each cell's icon gets an ActionClickListener3 and its right-hand button a
 * SecondaryActionClickListener, both keyed by the row's first column, and both read this panel's
 * type when they open dialogs. The player section is skipped when GameState.player is null, but
 * the service grid is built regardless.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendarel.sanguo.uc.R;

import ralronia.core.CardItem2;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

public final class PlayerInfoPanel extends BasePanel {

	/**
	 * Columns: action code handed to both listeners, icon drawable for the left cell, drawable for
	 * the right-hand button, and label string. Row order sets grid position: entries 0 and 1 share
	 * the first row, 2 and 3 the second, and so on.
	 */
	public static final int[][] serviceTable = 
			{
		{1,R.drawable.arena_unit,R.drawable.leveling_heal_button,R.string.accepted_combat_points},
		{2,R.drawable.city_icon,R.drawable.leveling_heal_button_1,R.string.road},
		{3,R.drawable.fight_unit,R.drawable.leveling_heal_button_green,R.string.cost_3_stamina},
		{4,R.drawable.expedition_icon,R.drawable.leveling_heal_button_purple,R.string.force_enrichment},
		{5,R.drawable.blacksmith_unit,R.drawable.leveling_study_button,R.string.increase_solider},
		{6,R.drawable.char_icon,R.drawable.leveling_heal_button_2,R.string.challenge},
			};
	/**
	 * The same array supplies both the single drawable and the array argument of buildPanel.
	 */
	int[] headerBackground = {R.drawable.tittle_bk};
	public PlayerInfoPanel(Context context)
	{
		super(context,(short) 20013, true);
		int[][] buttons = {{R.drawable.close_button_normal,260},
				{R.drawable.close_button_normal_selected_2,740}
				};
		// The lookups by id below come after this call; whenever a lookup returns null that
		// section is skipped.
		buildPanel(context,headerBackground[0],headerBackground,buttons,5,null,null,false);
		CardItem2 player = GameState.player;
		if (player != null)
		{
			// Paddings scale with ImageRenderer.scale; e.g. scale 1.5 gives 60 px above and 30 px
			// below.
			int baseline = (int) (40*ImageRenderer.scale);
			LinearLayout layout = (LinearLayout) this.findViewById(10000010);
			if (layout != null)
			{
			layout.removeAllViews();
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(0, baseline, 0, (int) (20*ImageRenderer.scale));
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			  LinearLayout row = new LinearLayout(GameView.context);
			  row.setOrientation(LinearLayout.VERTICAL);
			  row.setGravity(Gravity.CENTER_HORIZONTAL);
			  
			  ScaledTextView text = new ScaledTextView(GameView.context);
			  // Html.fromHtml turns &nbsp; into a non-breaking space, so the label and its value
			  // stay on one line.
			  text.setText(Html.fromHtml("LV:&nbsp;"+player.getStat((byte) 10)));
			  text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (30));
		      row.addView(text);
		      
		      ImageView icon = new ImageView(GameView.context);
		      icon.setBackgroundResource(TextUtil.getIconResId(player.avatarId));
		      row.addView(icon);
		      
		      // All heights are 0 with weights 12, 2, 3 and 3, so the space is split by weight:
		      // the level and avatar block gets 12 of 20 parts, the name 2, gold 3 and stars 3.
		      layout.addView(row, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0,12));
			  
			  text = new ScaledTextView(GameView.context);
		      text.setText(player.name);
		      text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (36));
		      layout.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0,2));

		      text = new ScaledTextView(GameView.context);
		      text.setText(Html.fromHtml(Strings.getString(R.string.gold)+":&nbsp;"+player.getCoins()));
		      text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (36));
		      layout.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0,3));
		      
			  layout.addView(this.createStarRow(player.stars,true), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0,3));
			}
		}
		
		// Runs even when there is no player, so the service grid is always attempted.
		buildServices();
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) 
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
	
	  private void buildServices()
	  {
		  // Any earlier children are cleared, so calling this again rebuilds the grid instead of
		  // appending to it.
		  LinearLayout layout = (LinearLayout)this.findViewById(10000011);
		  if (layout != null)
		  {
			layout.removeAllViews();
			int baseline = (int) (10*ImageRenderer.scale);
			layout.setPadding(baseline, baseline, baseline, baseline);
		  	layout.setOrientation(LinearLayout.VERTICAL);
		  
			LinearLayout row = null;
		  
			for (int rowPosition=0; rowPosition < (serviceTable.length); rowPosition++)
			{
				int[] service = serviceTable[rowPosition];
				int actionIndex = service[0];
				// two services per row
				if ((rowPosition % 2) == 0)
				{
					row = new LinearLayout(GameView.context);
					layout.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,1f));
				}
				//create a new cell			
				LinearLayout cell = new LinearLayout(GameView.context);
				LinearLayout textColumn = new LinearLayout(GameView.context);
				LinearLayout cellContainer = new LinearLayout(GameView.context);
		      
				// Inside each container the icon takes 32 and the text column 68 parts of the
				// width. Each container takes 50 parts of its row, so the two cells split the row
				// evenly.
				cellContainer.addView(cell, new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,32f));
				cellContainer.addView(textColumn, new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT, 68f));
				row.addView(cellContainer, new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,50f));
		      
				cellContainer.setBackgroundResource(R.drawable.bottom_black_header);
		      	LinearLayout layout2 = null;
		      	ScaledTextView text2 = null;
		      	ImageView image = null;
		      
				layout2 = new LinearLayout(GameView.context);
			    image = new ImageView(GameView.context);
			    image.setBackgroundResource(service[1]);
			    layout2.addView(image);
			    cell.addView(layout2, new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1f));
			    // The whole left cell is clickable, not only its image.
			    cell.setOnClickListener(new ActionClickListener3(this , actionIndex));
		      
			    textColumn.setOrientation(LinearLayout.VERTICAL);
			    text2 = new ScaledTextView(GameView.context, Strings.getString(service[3]), 28);
				// The text column is split 63 to 37 between the label and the right-aligned
				// button.
				textColumn.addView(text2, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,63f));
				layout2 = new LinearLayout(GameView.context);
				layout2.setGravity(Gravity.RIGHT);
				image = new ImageView(GameView.context);
				image.setBackgroundResource(service[2]);
				layout2.addView(image);
				textColumn.addView(layout2, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,37f));
			    // Only the button image gets the secondary listener; the rest of the text column
			    // has none.
			    image.setOnClickListener(new SecondaryActionClickListener(this , actionIndex));
			}
		  }
	  }

}
