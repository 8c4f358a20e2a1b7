/*
 * Shared click handler for a ShopPanel's controls; it dispatches on the clicked view's id after
 * recording GameView.lastPressTime. Ids 100001 to 100006 switch the category: each clears the slot
 * selection, stores a category number in selectedId, highlights the button within its parent row
 * and refreshes the panel. Ids 10000000 to 10000002 pick a counter tier gated by the player's
 * stage. Ids from 800000 to 800000 plus slotCount toggle a slot gated by stat index 10. A null
 * view is ignored.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import com.zendarel.sanguo.uc.R;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class MenuClickListener implements View.OnClickListener {
	final ShopPanel panel;

	MenuClickListener(ShopPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		GameView.lastPressTime = System.currentTimeMillis();
		if (v != null) {
			if (v.getId() == 100001) {
				GameView.playPressAnimation(v, 1.1F);
				// selectedIndex is reset to -1 before the refresh, so no slot stays selected in
				// the new category. The id-to-category mapping is not in id order: 100002 gives 5
				// and 100003 gives 0.
				panel.selectedIndex = -1;
				panel.selectedId = 1;
				ShopPanel.highlightSelected((LinearLayout) v.getParent(), v);
				panel.refresh();
			} else if (v.getId() == 100002) {
				GameView.playPressAnimation(v, 1.1F);
				panel.selectedIndex = -1;
				panel.selectedId = 5;
				ShopPanel.highlightSelected((LinearLayout) v.getParent(), v);
				panel.refresh();
			} else if (v.getId() == 100003) {
				GameView.playPressAnimation(v, 1.1F);
				panel.selectedIndex = -1;
				panel.selectedId = 0;
				ShopPanel.highlightSelected((LinearLayout) v.getParent(), v);
				panel.refresh();
			} else if (v.getId() == 100004) {
				GameView.playPressAnimation(v, 1.1F);
				panel.selectedIndex = -1;
				panel.selectedId = 3;
				ShopPanel.highlightSelected((LinearLayout) v.getParent(), v);
				panel.refresh();
			} else if (v.getId() == 100005) {
				GameView.playPressAnimation(v, 1.1F);
				panel.selectedIndex = -1;
				panel.selectedId = 4;
				ShopPanel.highlightSelected((LinearLayout) v.getParent(), v);
				panel.refresh();
			} else if (v.getId() == 100006) {
				GameView.playPressAnimation(v, 1.1F);
				panel.selectedIndex = -1;
				panel.selectedId = 2;
				ShopPanel.highlightSelected((LinearLayout) v.getParent(), v);
				panel.refresh();
			} else if (v.getId() == 10000000) {
				GameView.playPressAnimation(v, 1.1F);
				// Below the required stage only a message is shown, and clicking the counter
				// already selected does nothing. Tiers run opposite to the ids: 10000000 sets tier
				// 3 and 10000002 sets tier 1.
				if (GameState.player.stage < 3) {
					GameView.addMessage(Strings.formatString(R.string.stage_required, "3"));
				} else if (panel.counterLimit != v.getId()) {
					panel.selectCounter(v.getId());
					panel.setTier(3);
				}
			} else if (v.getId() == 10000001) {
				GameView.playPressAnimation(v, 1.1F);
				if (GameState.player.stage < 22) {
					GameView.addMessage(Strings.formatString(R.string.stage_required, "22"));
				} else if (panel.counterLimit != v.getId()) {
					panel.selectCounter(v.getId());
					panel.setTier(2);
				}
			} else if (v.getId() == 10000002) {
				GameView.playPressAnimation(v, 1.1F);
				if (GameState.player.stage < 30) {
					GameView.addMessage(Strings.formatString(R.string.stage_required, "30"));
				} else if (panel.counterLimit != v.getId()) {
					panel.selectCounter(v.getId());
					panel.setTier(1);
				}
			} else if (v.getId() >= 800000 && v.getId() <= 800000 + panel.slotCount && GameState.player != null) {
				LayeredBackgroundLayout targetSlot = (LayeredBackgroundLayout) v;
				int assignedLevel = 0 + (v.getId() - 800000);
				// Each slot needs a higher stat value: slot 0 needs 30 and slot 2 needs 50. A
				// click below the threshold is ignored without a message.
				if (GameState.player.getStat((byte) 10) >= 30 + assignedLevel * 10) {
					// Every slot's animation is stopped first, so at most one slot animates
					// afterwards.
					for (int id = 800000; id <= 800000 + panel.slotCount; id++) {
						LayeredBackgroundLayout slot = (LayeredBackgroundLayout) panel.self().findViewById(id);
						if (slot != null) {
							slot.stopAnimation();
						}
					}

					if (assignedLevel != panel.selectedIndex) {
						targetSlot.startAnimation();
					}

					// Clicking the selected slot again deselects it to -1. Any other slot becomes
					// selected, and only that case restarts its animation above.
					panel.selectedIndex = assignedLevel == panel.selectedIndex ? -1 : assignedLevel;
					panel.updateSelection();
				}
			}
		}
	}
}
