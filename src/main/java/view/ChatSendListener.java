/*
 * Sends chat text typed into a ResultView. It ignores blank input, rejects players TextUtil does
 * not allow to chat, and enforces a 20-second gap through the shared MarketPanel.lastSendTime. It
 * also rejects text over 60 characters, then sends the text with code 113 and clears both the
 * input and the dialog's searchText.
 */
package view;

import android.view.View;
import android.widget.EditText;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.TextUtil;
import ralronia.net.Network;

final class ChatSendListener implements View.OnClickListener
{
	final ResultView chatDialog;
	final EditText input;
	
	ChatSendListener (ResultView dialog, EditText _i)
	{
		chatDialog = dialog;
		input = _i;
	}
	
	@Override
	public final void onClick (View view)
	{
		GameView.playPressAnimation (view, 1.1F);
		
		if (input == null) return;
		if (input.getText() == null) return;
		if (input.getText().toString() == null) return;
		if (input.getText().toString().trim().equals ("")==true) return;
		
		boolean veteran = TextUtil.isChatAllowed (GameState.player.name);			
		if (veteran == false) {					
			GameView.showMessageId (2131100742);
			return;
		}		
		
		long now = System.currentTimeMillis();
		// For example, a last send at 100000 ms and a click at 115000 ms give 15000 < 20000, so a
		// message is shown and nothing is sent.
		if ((now - MarketPanel.lastSendTime) < 20000) {
			GameView.showMessageId (2131100740);
			return;
		}
		
		String str = input.getText().toString();
		if (str.length() > 60) {
			GameView.showMessageId (2131101214);
			return;
		}
		
		// The time is stored only after every check has passed, so a rejected attempt does not
		// restart the wait.
		MarketPanel.lastSendTime = now;
		Network.send (str, (short)113);
		
		input.setText ("");
		
		chatDialog.searchText = "";
	}
}
