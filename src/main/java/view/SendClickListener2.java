/*
 * Handles the send button: it validates the typed text, stores a new outgoing message in the local
 * cache, queues it for the server, clears the field and rebuilds the conversation.
 */
package view;

import android.view.View;
import android.widget.EditText;

import ralronia.core.CardItem;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Message2;

final class SendClickListener2 implements View.OnClickListener {
	private final MessageListView owner;
	private final EditText input;
	private final CardItem conversation;

	SendClickListener2(
		final MessageListView type, 
		final EditText box,
		final CardItem conversation
	) {
		super(); 
		owner = type; 
		this.input = box;
		this.conversation = conversation;
	}

	@Override
	public final void onClick(View view1) {
		GameView.playPressAnimation(view1, 1.1F);

		if ((input == null) || (input.getText() == null) 
				|| (input.getText().toString() == null) 
				|| input.getText().toString().trim().equals("")) return;
		// Length is checked after trimming, e.g. "  hello  " counts as 5 and is rejected.
		if (input.getText().toString().trim().length() < 15) {
			//
			// Khong the gui duoi 15 ky tu!
			//	
	    			GameView.showMessageId(2131099892);
			return;
		}

		final Message2 msg2 = new Message2();
	    	msg2.receiverId = conversation.id;
	    	msg2.receiverName = conversation.name;
	    	msg2.senderId = GameState.player.id;
	    	msg2.senderName = GameState.player.name;
	    	msg2.text = input.getText().toString().trim();
	    	input.setText("");
	    	// The message goes into the cache under this contact id before being queued, and the
	    	// rebuild reads that same cache.
	    	Catalog.storeMessage(conversation.id, msg2);
		GameView.addQueuedText(GameState.buildMessagePacket(msg2));

		// A value of -1 makes the rebuild focus the last row added.
		owner.selectedIndex = -1;
		owner.loadConversation(conversation); 
	}
}
