/*
 * Claims the mission selected in a MissionPanel. Every requirement is checked against the player,
 * then each positive reward becomes a RewardEntry packet, and a claim command is queued and
 * flushed. A tap does nothing when no mission is selected.
 */
package view;

import android.view.View;

import java.util.ArrayList;

import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.model.RewardEntry;
import ralronia.mission.Requirement;

final class ClaimClickListener
    implements android.view.View.OnClickListener
{
    public final void onClick(View view)
    {
        GameView.playPressAnimation(view, 1.1F);

        if (this.panel.selected != null)
        {
            ArrayList requirements = this.panel.selected.requirements;

            // every requirement has to be met before going on
            for (int i = 0; i < requirements.size(); i++)
            {
                Requirement requirement = (Requirement)requirements.get(i);

                // Null entries are skipped. The first unmet requirement shows a message and
                // returns with the button still enabled, so the claim can be tried again; an empty
                // list passes straight through.
                if (requirement != null && !requirement.isMet(GameState.player))
                {
                    GameView.showMessageId(2131102200);
                    return;
                }
            }

            // The button is disabled only after every check passes, so further taps can't queue
            // the same claim again.
            view.setEnabled(false);

            // An item packet needs both an item id and a count above zero; example: itemReward 12
            // with itemRewardCount 0 adds no packet.
            if (this.panel.selected.itemReward > 0 && this.panel.selected.itemRewardCount > 0)
            {
                RewardEntry packet = new RewardEntry(GameState.findItem(this.panel.selected.itemReward), this.panel.selected.itemRewardCount, (byte)1, null);
                GameState.addPacket(packet);
            }

            if (this.panel.selected.coinReward > 0)
            {
                RewardEntry packet = new RewardEntry(this.panel.selected.coinReward, (byte)2, null);
                GameState.addPacket(packet);
            }

            if (this.panel.selected.gemReward > 0)
            {
                RewardEntry packet = new RewardEntry(this.panel.selected.gemReward, (byte)4, null);
                GameState.addPacket(packet);
            }

            // The claim command carries the mission id and the player id, and it is queued only
            // after all reward packets are added.
            Command command = Command.create((byte)0, this.panel.selected.id, GameState.player.id);
            Command.queue.addElement(command);
            GameState.flushCommands(true, (byte)13);
        }
    }

    final MissionPanel panel;

    ClaimClickListener(MissionPanel missionpanel)
    {
        panel = missionpanel;
    }
}
