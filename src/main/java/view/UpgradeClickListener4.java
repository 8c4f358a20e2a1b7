package view;

import com.zendarel.sanguo.uc.R;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.net.Network;

/**
 * Learns skill skillId for an ArmyPanel. The checks run in order: required level, then already
 * learned, then action points against Catalog.getValue(4, rank).
 */
final class UpgradeClickListener4 implements View.OnClickListener {
    /**
     * Level compared against GameState.getRequiredLevel(skillId). It is supplied by the panel
     * rather than read from the player.
     */
    final int level;
    final ArmyPanel outer;
    final int skillId;

    UpgradeClickListener4(ArmyPanel panel, int level, int skillId) {
        this.outer = panel;
        this.level = level;
        this.skillId = skillId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        // Without a player, the click only plays the press animation.
        if (GameState.player != null) {
            if (this.level < GameState.getRequiredLevel(this.skillId)) {
                GameView.addMessage(Strings.format(R.string.upgrade_limit, String.valueOf(GameState.getRequiredLevel(this.skillId))));
            } else if (Catalog.count(GameState.player.id, Integer.MAX_VALUE, this.skillId) > 0) {
                GameView.showMessageId(R.string.skill_already_learned);
            } else if (GameState.player.actionPoints >= Catalog.getValue(4, GameState.player.rank)) {
                // On success the catalog is updated, addResource is called with 45 and 30, and the
                // network message is sent. Only then is the panel rebuilt, so buildLayout reads
                // the new state; the analytics event is logged last.
                Catalog.update(GameState.player.id, Integer.MAX_VALUE, this.skillId);
                GameState.player.addResource((byte) 45, 30);
                Network.send(Strings.get(R.string.upgrade_skill) + " " + this.skillId);
                this.outer.buildLayout();
                Analytics.logEvent(2, 0);
            } else {
                // Shown when actionPoints is below the limit.
                GameView.showMessageId(R.string.manual_not_enough);
            }
        }
    }
}
