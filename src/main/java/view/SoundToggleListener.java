/*
 * Click handler for the sound button. A showing conversation takes the press to advance its line.
 * A blocked conversation only shows err_dialog_sound_off.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.R;
import ralronia.core.GameConfig;
import ralronia.core.GameView;

final class SoundToggleListener implements View.OnClickListener
{
	final DialogPanel panel;
	
	SoundToggleListener(DialogPanel panel)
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

		// This check runs before the animation, so a blocked press gives only the message and no
		// visual feedback.
		if(DialogPanel.isBlocked())
		{
			GameView.showMessageId(R.string.err_dialog_sound_off);
			return;
		}
		
		GameView.playPressAnimation(v, 1.10f);
		
		// Otherwise it flips GameConfig.soundOn, sets the matching icon and saves the setting at
		// once.
		if (GameConfig.soundOn)
		{
			GameConfig.soundOn = false;
			v.setBackgroundResource(R.drawable.dialog_sound_off);
		}
		else
		{
			GameConfig.soundOn = true;
			v.setBackgroundResource(R.drawable.dialog_sound_on);
		}
		
		GameConfig.save();
	}
}
