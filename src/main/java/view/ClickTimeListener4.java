/*
 * Stamps GameView.lastPressTime with the current time on each click of its view and takes no other
 * action.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class ClickTimeListener4 implements View.OnClickListener
{
	final ResultView dialog;
	
	ClickTimeListener4 (ResultView _d)
	{
		dialog = _d;
	}
	
	@Override
	public final void onClick (View view)
	{
		GameView.lastPressTime = System.currentTimeMillis();
	}
}
