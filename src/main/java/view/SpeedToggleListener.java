/*
 * Flips DialogPanel.defaultMode and GameView.speedScale together. Mode 4 becomes 8 with scale 4
 * and icon model_row, and any other mode becomes 4 with scale 1 and model_col.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.R;
import ralronia.core.GameView;

final class SpeedToggleListener implements View.OnClickListener
{
	final DialogPanel panel;
	
	SpeedToggleListener(DialogPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View v)
	{
		GameView.playPressAnimation(v, 1.10f);
		
		if (DialogPanel.defaultMode == 4)
		{
			DialogPanel.defaultMode = 8;
			GameView.speedScale = 4;
			v.setBackgroundResource(R.drawable.model_row);
		}
		else
		{
			DialogPanel.defaultMode = 4;
			GameView.speedScale = 1;
			v.setBackgroundResource(R.drawable.model_col);
		}
	}
}
