/*
 * Stamps GameView.lastPressTime with the current time on each click; CardListDialog passes it to
 * setupPanel as its click listener.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TimeUpdateListener implements View.OnClickListener
{
	final CardListDialog owner;
	TimeUpdateListener (CardListDialog _o)
	{
		owner = _o;
	}
	@Override
	public final void onClick (View view)
	{
		GameView.lastPressTime = System.currentTimeMillis();
	}
}
