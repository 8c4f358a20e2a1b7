/*
 * Switches between two tabs identified by view ids 10000000 and 10000001, tracking the active one
 * in owner.counterLimit. Tapping the tab that is already active changes nothing, and any other id
 * is ignored. A switch stores the tab's icon pair in owner.iconIds and redraws the buttons with
 * the selected index. The first tab then builds the pending view and the second rebuilds the item
 * list.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TabSelectListener2 implements android.view.View.OnClickListener {
	final CardListView owner;

	TabSelectListener2(CardListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		if (arg0 != null) {
			if (arg0.getId() == 10000000) {
				if (owner.counterLimit != arg0.getId()) {
					owner.counterLimit = arg0.getId();
					int[] res = new int[] {
							2130837931,
							2130837927 };
					owner.iconIds = res;
					// Index 0 marks the first tab as selected in the redrawn buttons.
					owner.updateButtons(res, 0, owner.listener);
					owner.buildPendingView();
				}
			} else {
				if (arg0.getId() == 10000001) {
					if (owner.counterLimit != arg0.getId()) {
						owner.counterLimit = arg0.getId();
						int[] res = new int[] {
								2130837930,
								2130837928 };
						owner.iconIds = res;
						// Index 1 marks the second tab as selected in the redrawn buttons.
						owner.updateButtons(res, 1, owner.listener);
						owner.rebuildItemList();
					}
				}
			}
		}
	}
}
