package view;

import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.model.ItemData;

final class ItemSelectListener3 implements View.OnClickListener
{
	final ResultView dialog;
	final ItemData item;
	
	ItemSelectListener3 (ResultView _dialog, ItemData _item)
	{
		dialog = _dialog;
		item = _item;
	}
	@Override
	public final void onClick (View view)
	{
		GameView.playPressAnimation (view, 1.1F);
		
		// Disabled and removed from the dialog locally, before the removal request is queued.
		view.setEnabled (false);			
		dialog.removeItem (item.id);
		
		String cmd = GameState.buildRemoveItemRequest (item.id);
		GameView.addQueuedText (cmd);			

	}
}
