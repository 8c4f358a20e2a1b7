/*
 * Upgrades the panel's unit when stat 45 covers its cost, sending the target id and the packed
 * ids; otherwise a popup shows the cost. A tap does nothing when the panel has no item.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class UpgradeClickListener implements View.OnClickListener
{
    public final void onClick(View view)
    {
        GameView.playPressAnimation(view, 1.1F);

        if (this.panel.item != null)
        {
            // A cost equal to the stat is enough to proceed.
            if (this.panel.item.cost > GameState.player.getStat((byte)45))
            {
                GameView.showPopupView(MessageDialog2.typeFour, this.panel.item.cost, 20001, this.panel.self());
            }
            else
            {
                // The button is disabled before sending, so repeat taps can't send the upgrade
                // twice.
                view.setEnabled(false);
                Message msg = GameView.resourceHandler.obtainMessage(20045, this.panel.self());
                GameView.resourceHandler.sendMessage(msg);
                // both ids packed into one int, group id in the high 16 bits
                int arg1 = this.panel.item.majorId << 16 | this.panel.item.minorId;
                // Example: majorId 3 and minorId 7 give 3 << 16 | 7 = 196615. minorId must stay
                // within 0 to 65535, or it spills into the high half.
                GameState.sendAction(this.panel.item.targetId, arg1, (byte)0);
            }
        }
    }

    final GridPanel panel;

    UpgradeClickListener(GridPanel gridpanel)
    {
        panel = gridpanel;
    }
}
