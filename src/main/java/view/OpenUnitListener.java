/*
 * Handles the bottom button of CardListDialog: it builds an ArmySlot for the current player with
 * the dialog's index and type4 and opens it in a new ResultView panel. It then queues a create
 * request for the same index and type.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.model.ArmySlot;

final class OpenUnitListener implements View.OnClickListener
{
	final CardListDialog owner;
	
	OpenUnitListener (CardListDialog _o)
	{
		owner = _o;
	}
	@Override
	public final void onClick (View view)
	{
		GameView.playPressAnimation (view, 1.1F);
		
		ArmySlot item = new ArmySlot (GameState.player, owner.index, owner.type4);
		ResultView nd = new ResultView (GameView.context, item);
		MainActivity.gameView.addPanel (nd);					
		String cmd = GameState.buildCreateRequest (owner.index, owner.type4);
		
		GameView.addQueuedText (cmd);
	}	
}
