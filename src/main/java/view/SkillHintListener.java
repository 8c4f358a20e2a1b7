/*
 * Handles a tap on one material slot of the skill upgrade panel. After the press animation it
 * reads the player's inventory count for the stored item id, and only when fewer than cost are
 * owned does it open a TabbedGridView overlay for that item and name and then build its info
 * panel.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.SkillTable;

final class SkillHintListener implements View.OnClickListener {
    final int cost;
    final int level;
    final SkillView panel;
    final String skillName;

    SkillHintListener(SkillView skillView, int itemType, int needed, String name) {
        this.panel = skillView;
        this.level = itemType;
        this.cost = needed;
        this.skillName = name;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        if (GameState.player == null) {
            return;
        }
        SkillTable skillTable = GameState.player.inventory;
        if (skillTable == null) {
            return;
        }
        // Example: with cost 5, owning 5 returns here with no overlay, while owning 4 goes on to
        // open it.
        if (skillTable.getCount(this.level) >= this.cost) {
            return;
        }
        TabbedGridView tabbedGridView = new TabbedGridView(GameView.context, this.level, this.skillName);
        MainActivity.gameView.showOverlay(tabbedGridView);
        tabbedGridView.buildInfoPanel();
    }
}
