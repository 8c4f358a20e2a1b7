/*
 * Opens the detail of one listed entry. A ResultView panel is added with no slot, then a detail
 * request for the entry's id is queued.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.model.ArmySlot;

final class OpenItemListener implements View.OnClickListener
{
	final CardListDialog owner;
	final ArmySlot item;
	
	OpenItemListener (CardListDialog _o, ArmySlot _item)
	{
		owner = _o;
		item = _item;
	}
	@Override
	public final void onClick (View view)
	{
		GameView.playPressAnimation (view, 1.1F);
		
		ResultView details = new ResultView (GameView.context, null);
		// The panel is added before the request is queued, so it is on screen while the request is
		// pending.
		MainActivity.gameView.addPanel (details);
		
		String cmd = GameState.buildDetailRequest (item.id);
		
		GameView.addQueuedText (cmd);				
		
	}
}
