/*
 * Makes the owning CardListDialog the current panel, then posts message 20040 to
 * GameView.dialogHandler, so the panel is current by the time the queued message is handled.
 */
package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameView;

final class SendMessageListener implements View.OnClickListener
{
	final CardListDialog owner;
	SendMessageListener (CardListDialog _o)
	{
		owner = _o;
	}
	@Override
	public final void onClick (View view)
	{
		GameView.playPressAnimation (view, 1.1F);
		
		MainActivity.gameView.setCurrentPanel (owner.self ());
		Message m = GameView.dialogHandler.obtainMessage (20040);
		GameView.dialogHandler.sendMessage (m);
	}	
}
