/*
 * Reload from the empty-list view: clearing items7 makes refreshList show the loading view and
 * queue a new list request.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class ResetListListener implements View.OnClickListener
{
	final CardListDialog owner;
	
	ResetListListener (CardListDialog _o)
	{
		owner = _o;
	}
	@Override
	public final void onClick (View view)
	{
		GameView.playPressAnimation (view, 1.1F);
		
		owner.items7 = null;
				
		owner.refreshList ();						
	}
}
