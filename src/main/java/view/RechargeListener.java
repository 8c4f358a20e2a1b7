/*
 * Click handler for the hint button. Players at level 20 or above clear panel.model.locked. A
 * lower level or a null player gets err_1001 formatted with "20".
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.R;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class RechargeListener implements View.OnClickListener
{
	final DialogPanel panel;

	RechargeListener(DialogPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onClick(View v)
	{
		GameView.playPressAnimation(v, 1.10f);
		
		if (panel.model == null) return;
		
		if (GameState.player != null && GameState.player.level >= 20)
			panel.model.locked = false;
		else
		{
			GameView.addMessage(
					Strings.format(R.string.err_1001, "20"));
		}
	}
}
