/*
 * Removes one row from a ResultView. The button is disabled so a second tap cannot repeat the
 * removal, the row keyed by the RowInfo's playerId is removed in the dialog, and a matching remove
 * request is queued.
 */
package view;

import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.model.RowInfo;

final class ItemSelectListener3 implements View.OnClickListener
{
	final ResultView dialog;
	final RowInfo item;
	
	ItemSelectListener3 (ResultView _dialog, RowInfo _item)
	{
		dialog = _dialog;
		item = _item;
	}
	@Override
	public final void onClick (View view)
	{
		GameView.playPressAnimation (view, 1.1F);
		
		view.setEnabled (false);			
		dialog.removeItem (item.playerId);
		
		String cmd = GameState.buildRemoveItemRequest (item.playerId);
		GameView.addQueuedText (cmd);			

	}
}
