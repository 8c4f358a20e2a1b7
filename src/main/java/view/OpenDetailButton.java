/*
 * Confirmation message tied to a DialogOpenListener. On confirm it calls postResult, queues a
 * status request and makes this dialog the current panel. When the owner's panel has a selection,
 * it also opens a CardListDialog for that selection's index and unit type and builds its card
 * list.
 */
package view;

import android.content.Context;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class OpenDetailButton extends MessageDialog
{
	final DialogOpenListener owner;
	
	OpenDetailButton (DialogOpenListener _o, Context context, String msg)
	{
		super (context, msg);
		owner = _o;
	}
	@Override
	public final void onClick (View view)
	{
		GameView.playPressAnimation (view, 1.1F);		
		
		postResult ();
		
		GameView.addQueuedText (GameState.buildStatusRequest());		
		MainActivity.gameView.setCurrentPanel ((BasePanel) this);			
		
		if (owner.panel.selection != null) {
			CardListDialog details = new CardListDialog (GameView.context, owner.panel.selection.index, owner.panel.selection.unitType);
			MainActivity.gameView.addPanel (details);
			// buildCardList is called after the dialog is added as a panel, so the card rows and
			// the first list request come from the new dialog.
			details.buildCardList();
		}
	}
}
