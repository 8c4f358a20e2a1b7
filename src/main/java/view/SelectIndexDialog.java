/*
 * Message dialog that, on confirm, stores its index in GameView.selectedIndex and posts message
 * 20036 to GameView.dialogHandler, then calls postResult. Both constructors log analytics event
 * 25; the one without a message uses a fixed string.
 */
package view;

import android.content.Context;
import android.os.Message;
import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.GameView;
import ralronia.core.Strings;

public final class SelectIndexDialog extends MessageDialog {

	private int index = 0;
	
	
	public SelectIndexDialog (Context context, int _i)
	{
		super (context, Strings.get (2131099813));
		index = _i;
		
		Analytics.logEvent (25, 0);
	}
	
	public SelectIndexDialog (Context context, String msg, int _i)
	{
		super (context, msg);
		
		index = _i;		
		
		Analytics.logEvent (25, 0);
	}
	
	@Override
	public final void onClick (View v)
	{
		GameView.playPressAnimation (v, 1.1F);		
		
		// The index is stored before the message is sent, so it is already in place when the
		// handler processes message 20036.
		GameView.selectedIndex = index;
		Message m = GameView.dialogHandler.obtainMessage (20036);
		GameView.dialogHandler.sendMessage(m);	
		
		postResult ();	
	}
	
}
