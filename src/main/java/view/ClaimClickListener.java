package view;

import android.view.View;

import java.util.ArrayList;

import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.model.Packet;
import ralronia.model.Requirement;

final class ClaimClickListener
    implements android.view.View.OnClickListener
{
    public final void onClick(View view)
    {
        GameView.playPressAnimation(view, 1.1F);

        // Acts only when the mission panel has a selection.
        if (this.panel.selected != null)
        {
            ArrayList requirements = this.panel.selected.requirements;

            // every requirement has to be met before going on
            for (int i = 0; i < requirements.size(); i++)
            {
                // Null entries are skipped. The first unmet one shows a message and returns with
                // the button still enabled. An empty list passes straight on.
                Requirement requirement = (Requirement)requirements.get(i);

                if (requirement != null && !requirement.isMet(GameState.player))
                {
                    GameView.showMessageId(2131102200);
                    return;
                }
            }

            // Disabled only after every check passes, so a failed check leaves the button usable.
            view.setEnabled(false);

            // One packet per reward kind, each sent only when its amount is positive. The item
            // reward needs both an id and a count above zero.
            if (this.panel.selected.itemId > 0 && this.panel.selected.itemCount > 0)
            {
                Packet packet = new Packet(GameState.findItem(this.panel.selected.itemId), this.panel.selected.itemCount, (byte)1, null);
                GameState.submit(packet);
            }

            if (this.panel.selected.moneyAmount > 0)
            {
                Packet packet = new Packet(this.panel.selected.moneyAmount, (byte)2, null);
                GameState.submit(packet);
            }

            if (this.panel.selected.goldAmount > 0)
            {
                Packet packet = new Packet(this.panel.selected.goldAmount, (byte)4, null);
                GameState.submit(packet);
            }

            // The claim command is queued after the reward packets, then committed.
            Command command = Command.build((byte)0, this.panel.selected.id, GameState.player.id);
            Command.pending.addElement(command);
            GameState.commit(true, (byte)13);
        }
    }

    final MissionPanel panel;

    ClaimClickListener(MissionPanel missionpanel)
    {
        panel = missionpanel;
    }
}
