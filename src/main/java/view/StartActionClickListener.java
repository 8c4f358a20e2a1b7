/*
 * Click handler for ProfileScreen that checks, in order, that a player exists and is not busy,
 * then that it has at least 1000 coins, 20 stamina and level 2, stopping with a message at the
 * first failure. When all pass it sets the owner's firstLoad flag, shows the loading view for it
 * and queues the session id as text.
 */
package view;

import android.view.View;

final class StartActionClickListener implements View.OnClickListener
{
    final ProfileScreen owner;

    StartActionClickListener(ProfileScreen profileScreen)
    {
        owner = profileScreen;
    }

    public final void onClick(View view)
    {
        ralronia.core.GameView.lastPressTime = System.currentTimeMillis();
        if(ralronia.core.GameState.player == null)
            return;
        if(ralronia.core.GameState.player.busy)
        {
            ralronia.core.GameView.showMessageId(0x7f060a4e);
        } else
        {
            if(ralronia.core.GameState.player.coins < 1000)
            {
                // Unlike the other checks, too few coins opens a popup given 1000 and 20068
                // instead of a plain message id.
                ralronia.core.GameView.showPopupNoAnim(MessageDialog2.typeTwo, 1000, 20068);
                return;
            }
            if(ralronia.core.GameState.player.stamina < 20)
            {
                ralronia.core.GameView.showMessageId(0x7f0601c4);
                return;
            }
            if(ralronia.core.GameState.player.level < 2)
            {
                ralronia.core.GameView.showMessageId(0x7f060a4d);
                return;
            }
            owner.firstLoad = true;
            ralronia.core.GameView.showLoading(owner.self(), ralronia.core.GameView.context);
            ralronia.core.GameView.addQueuedText(ralronia.core.GameState.getSessionId());
            return;
        }
    }
}
