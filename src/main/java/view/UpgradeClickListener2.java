package view;

import android.view.View;

import ralronia.model.RankEntry;

final class UpgradeClickListener2 implements
		View.OnClickListener {
	final RankPanel owner;
	final int itemsNeeded;
	final int itemsHeld;
	final RankEntry entry;

	UpgradeClickListener2(RankPanel l, int itemsNeeded,
			int itemsHeld, RankEntry rankEntry) {
		owner = l;
		this.itemsNeeded = itemsNeeded;
		this.itemsHeld = itemsHeld;
		entry = rankEntry;
	}

	/**
	 * When the held count is at least the needed count, only a message shows. Otherwise action 3
	 * is sent for this entry.
	 */
	@Override
	public final void onClick(View v) {
		ralronia.core.GameView.playPressAnimation(v, 1.1f);
		if (itemsNeeded - itemsHeld <= 0) {
			ralronia.core.GameView.showMessageId(2131099835);
			return;
		}
		ralronia.core.GameState.sendAction(entry.category, entry.id, (byte) 3);
	}
}
