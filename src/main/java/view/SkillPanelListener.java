/*
 * Handles the button shown for a selected skill that is not active: it builds command 106 from the
 * player id and the selected skill id, runs it locally, queues and flushes it, and redraws both
 * skill views when execute returns a non-zero status.
 */
package view;

import android.view.View;

import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;

final class SkillPanelListener implements View.OnClickListener {
    final SkillView panel;

    SkillPanelListener(SkillView skillView) {
        this.panel = skillView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        if (GameState.player != null && this.panel.selectedSkill != null) {
            Command command = Command.create((byte) 106, (short) 1, GameState.player.id, this.panel.selectedSkill.id);
            // The command is queued and flushed whatever execute returns; only the redraw and the
            // message depend on the status.
            byte status = command.execute();
            Command.queue.addElement(command);
            GameState.flushCommands(false, (byte) 9);
            if (status != 0) {
                this.panel.rebuildUpgradePanel();
                this.panel.rebuildSkillList();
                GameView.showMessageId(2131101035);
            }
        }
    }
}
