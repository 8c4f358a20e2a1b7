package view;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameView;

/**
 * Button that flushes pending messages and sets the panel as the current one.
 */
final class ReturnClickListener
    implements android.view.View.OnClickListener
{
    final MatchBoardView panel;

    ReturnClickListener(MatchBoardView panel)
    {
        super();
        this.panel = panel;
    }

    public final void onClick(android.view.View v)
    {
        // Apply visual feedback animation (scale up) to the clicked button
        GameView.playPressAnimation(v, 1.1f);

        // Pending messages are flushed before the panel becomes current, not after the switch.
        BasePanel.flushPendingMessage();

        MainActivity.gameView.setCurrentPanel(panel.self());
    }
}
