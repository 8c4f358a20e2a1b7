package view;

import android.view.View;

import ralronia.model.RankEntry;

final class UpgradeClickListener2 implements
		View.OnClickListener {
	final RankPanel owner;
	final int playerLevel;
	final int requiredLevel;
	final RankEntry entry;

	UpgradeClickListener2(RankPanel l, int neetItems,
			int nextLevelItemIndex, RankEntry rankEntry) {
		owner = l;
		playerLevel = neetItems;
		requiredLevel = nextLevelItemIndex;
		entry = rankEntry;
	}

	/**
	 * playerLevel holds the needed count and requiredLevel holds the held count. When held is at
	 * least needed, only a message shows. Otherwise action 3 is sent for this entry.
	 */
	@Override
	public final void onClick(View v) {
		ralronia.core.GameView.playPressAnimation(v, 1.1f);
		if (playerLevel - requiredLevel <= 0) {
			ralronia.core.GameView.showMessageId(2131099835);
			return;
		}
		ralronia.core.GameState.sendAction(entry.category, entry.id, (byte) 3);
	}
}
