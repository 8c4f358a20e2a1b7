/*
 * Opens a FormationView2 panel for the owning dialog's index and type4 when the header button of
 * CardListDialog is pressed.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameView;

final class OpenAoListener implements View.OnClickListener
{
	final CardListDialog owner;
	OpenAoListener (CardListDialog _o)
	{
		owner = _o;
	}
	@Override
	public final void onClick (View view)
	{
		GameView.playPressAnimation (view, 1.1F);
		
		FormationView2 nd = new FormationView2 (GameView.context, owner.index, owner.type4);
		MainActivity.gameView.addPanel (nd);
		
	}
}
