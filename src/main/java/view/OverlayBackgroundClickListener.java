/*
 * Sends message 20009 to GameView.resourceHandler when the area around a DialogOverlay is tapped.
 * This is the same code the overlay passes to its BasePanel constructor, and the message carries
 * the overlay as its object.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class OverlayBackgroundClickListener implements View.OnClickListener
{
	final DialogOverlay overlay;
	OverlayBackgroundClickListener(DialogOverlay overlay)
	{
		this.overlay = overlay;
	}
	@Override
	public final void onClick(View v) 
	{
		GameView.playPressAnimation(v, 1.1F);
		Message msg = GameView.resourceHandler.obtainMessage(20009,overlay.getPanel());
		GameView.resourceHandler.sendMessage(msg);
	}
}
