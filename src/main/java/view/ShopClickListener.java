package view;

import ralronia.core.GameState;
import ralronia.core.GameView;

/**
 * Button that posts a message with the count from GameState.nextCardIndex(-3) to the dialog handler.
 */
final class ShopClickListener
    implements android.view.View.OnClickListener
{
    final MatchBoardView panel;

    ShopClickListener(MatchBoardView panel)
    {
        super();

        this.panel = panel;
    }

    public final void onClick(android.view.View v)
    {
        // Apply visual feedback animation (scale up) to the clicked button
        GameView.playPressAnimation(v, 1.1f);

        // arg1 carries GameState.nextCardIndex(-3), read at click time, so each press posts the current
        // value. arg2 is always 0.
        android.os.Message msg = GameView.dialogHandler.obtainMessage(20072, GameState.nextCardIndex(-3), 0);
        GameView.dialogHandler.sendMessage(msg);
    }
}
