/*
 * Click handler for the dialog panel's auto button. While a conversation is showing, a press
 * advances it instead. Otherwise it animates the press and flips panel.autoPlay.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.R;
import ralronia.core.GameView;

final class AutoToggleListener implements View.OnClickListener
{
	final DialogPanel panel;
	
	AutoToggleListener(DialogPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View v)
	{
		GameView.lastPressTime = System.currentTimeMillis();
		
		// Because of this early return, autoPlay and its icon only change when no conversation
		// line is on screen.
		if (GameView.conversation != null && GameView.conversation.isShowing())
		{
			GameView.conversation.next();
			panel.showMessage();
			return;
		}
		GameView.playPressAnimation(v, 1.10f);
		
		// The icon is set after the flip, so dialog_auto_on always matches autoPlay being true.
		panel.autoPlay = !panel.autoPlay;
		if (panel.autoPlay)
			v.setBackgroundResource(R.drawable.dialog_auto_on);
		else
			v.setBackgroundResource(R.drawable.dialog_auto_off);
	}
}
