/*
 * Validates and sends a level-up for the next-level Skill that SkillView hands in. The checks run
 * in a fixed order: the player's stat 10 against requiredLevel, no training in progress, then each
 * of the five material counts. The first failing check shows its message and stops. Only a command
 * whose local execute returns exactly 1 is logged, queued and flushed, after which the panel's
 * selection is reloaded from the player and both views are rebuilt.
 */
package view;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Skill;
import ralronia.core.SkillTable;
import ralronia.core.Strings;

final class SkillUpgradeListener implements View.OnClickListener {
    final SkillView panel;
    final Skill skill;

    SkillUpgradeListener(SkillView skillView, Skill nextSkill) {
        this.panel = skillView;
        this.skill = nextSkill;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        // SkillView passes a null skill when the next level exceeds maxLevel, so the button does
        // nothing then.
        if (GameState.player == null || this.skill == null) {
            return;
        }
        if (this.skill.requiredLevel > GameState.player.getStat((byte) 10)) {
            GameView.addMessage(Strings.format(2131102140, String.valueOf(this.skill.requiredLevel)));
            return;
        }
        if (GameState.player.isSkillTraining()) {
            GameView.showMessageId(2131102143);
            return;
        }
        SkillTable skillTable = GameState.player.inventory;
        if (skillTable == null) {
            return;
        }
        // Example: material1Count 3 with 2 owned gives 3 > 2, so material1Name is reported and no
        // command is sent.
        if (this.skill.material1Count > skillTable.getCount(this.skill.material1Id)) {
            GameView.addMessage(Strings.format(2131102141, this.skill.material1Name));
            return;
        }
        if (this.skill.material2Count > skillTable.getCount(this.skill.material2Id)) {
            GameView.addMessage(Strings.format(2131102141, this.skill.material2Name));
            return;
        }
        if (this.skill.material3Count > skillTable.getCount(this.skill.material3Id)) {
            GameView.addMessage(Strings.format(2131102141, this.skill.material3Name));
            return;
        }
        if (this.skill.material4Count > skillTable.getCount(this.skill.material4Id)) {
            GameView.addMessage(Strings.format(2131102141, this.skill.material4Name));
            return;
        }
        if (this.skill.material5Count > skillTable.getCount(this.skill.material5Id)) {
            GameView.addMessage(Strings.format(2131102141, this.skill.material5Name));
            return;
        }
        Command command = Command.create((byte) 9, (byte) 0, (byte) 0, this.skill.id, (short) this.skill.level, GameState.player.id);
        // A result other than 1 shows a message and the command is neither queued nor sent.
        if (command.execute() != 1) {
            GameView.showMessageId(2131102142);
        } else {
            Analytics.logEvent(17, 0);
            Command.queue.addElement(command);
            GameState.flushCommands(false, (byte) 9);
            // Reloads the selection by id from the player so the rebuilt views read the player's
            // current Skill object instead of the one held before the command.
            this.panel.selectedSkill = GameState.player.findSkill(this.panel.selectedSkill.id);
            this.panel.rebuildSkillList();
            this.panel.rebuildUpgradePanel();
        }
    }
}
