/*
 * Handles the claim button on a chat message. Master attachments are refused with a dialog when
 * the inventory is already at the limit for the player's level. Otherwise it queues a claim
 * request, refills the cached messages, records which row to focus and rebuilds the conversation.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.Catalog;
import ralronia.core.CardItem;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Message2;
import ralronia.core.Strings;

import java.util.ArrayList;

final class ItemClickListener3 implements View.OnClickListener {
	private final MessageListView owner;
	private final Message2 item;
	private final LinearLayout container;
	private final ArrayList items;
	private final int index;
	private final CardItem conversation;

	ItemClickListener3(
		final MessageListView type, 
		final Message2 msg, final LinearLayout content,
		final ArrayList items,
		final int index,
		final CardItem conversation
	) {
		super(); 
		owner = type; 
		this.item = msg;
		this.container = content;
		this.items = items;
		this.index = index;
		this.conversation = conversation;
	}

	@Override
	public final void onClick(View view1) {
		GameView.playPressAnimation(view1, 1.1F);

		// With no player object the click does nothing beyond the press animation.
		if (GameState.player == null) return;

		// Master packages need a free package slot
		if (	item.attachment != null 
			&&	item.attachment.isMaster()
			&&	((GameState.player.inventory.size() + 1) > (
					Catalog.getValue(5, GameState.player.level)
				)) ) {

			// Example: a limit of 20 for the player's level with 20 items held gives 21 > 20, so
			// the dialog shows the limit and nothing is requested.
			final SelectIndexDialog dialog2 = new SelectIndexDialog(GameView.context, 
				Strings.getString(R.string.sqbag_full,
					String.valueOf(
						Catalog.getValue(5, GameState.player.level) 
					)
				), 
				owner.type
			);

			GameView.showDialogView(dialog2);
			return;
		}

		// Loading is drawn over the chat panel while the request is queued, and the cached list is
		// refilled for this message id before the rebuild.
		GameView.showLoading(container, GameView.context);
		GameView.addQueuedText(GameState.buildRequest((byte)2, item.id, 0));
		Catalog.fillMessages(items, item.id);
		owner.selectedIndex = index;

		// Count the messages that can still be claimed
			int count = 0;
			for (int item3 = 0; item3 < items.size(); item3++){
				Message2 item4 = (Message2)items.get(item3);
				if (item4 != null) if (item4.isClaimable()) count++;
			}
			// When no claimable message is left, the shared list is emptied and the sender is
			// marked as not requested in pendingFlags.
			if (count == 0) { 
				this.items.clear();
				owner.pendingFlags.put(item.senderId, false);
			}

		owner.loadConversation(conversation); 
	}
}
