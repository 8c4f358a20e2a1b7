/*
 * Click handler for the mode button. With a conversation showing, a press advances it and
 * refreshes the text. Otherwise, and only when a conversation object exists, it flips
 * panel.fastMode and swaps the fast or slow icon.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.R;
import ralronia.core.GameView;

final class ModeToggleListener implements View.OnClickListener
{
	final DialogPanel panel;
	
	ModeToggleListener(DialogPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View v)
	{
		GameView.lastPressTime = System.currentTimeMillis();
		
		if (GameView.conversation != null && GameView.conversation.isShowing())
		{
			GameView.conversation.next();
			panel.showMessage();
			return;
		}
		GameView.playPressAnimation(v, 1.10f);
		
		// With no conversation, the press still animates but fastMode stays unchanged.
		if (GameView.conversation != null) {
			panel.fastMode = !panel.fastMode;
			if (panel.fastMode)
				v.setBackgroundResource(R.drawable.dialog_mode_fast);
			else
				v.setBackgroundResource(R.drawable.dialog_mode_slow);
		}
	}
}
