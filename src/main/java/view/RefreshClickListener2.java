package view;

import ralronia.core.GameView;

/**
 * Button that starts a new round via MatchBoardView.newGame().
 */
final class RefreshClickListener2
    implements android.view.View.OnClickListener
{
    final MatchBoardView panel;

    RefreshClickListener2(MatchBoardView panel)
    {
        super();
        this.panel = panel;
    }

    /**
     * Every press starts a new round at once, with no confirmation step, unlike
     * ConfirmClickListener2.
     */
    public final void onClick(android.view.View v)
    {
        // Apply visual feedback animation (scale up) to the clicked button
        GameView.playPressAnimation(v, 1.1f);

        // Start a new round
        panel.newGame();
    }
}
