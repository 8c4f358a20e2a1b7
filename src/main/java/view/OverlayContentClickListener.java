/*
 * Click listener set on a DialogOverlay's content: taps there are consumed and do nothing.
 */
package view;

import android.view.View;

final class OverlayContentClickListener implements View.OnClickListener
{
	final DialogOverlay overlay;
	OverlayContentClickListener(DialogOverlay overlay)
	{
		this.overlay = overlay;
	}
	@Override
	public final void onClick(View v) 
	{
		//do nothing
	}
}
