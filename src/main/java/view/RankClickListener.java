/*
 * After the press animation, posts message 20072 to the game's dialog handler, with
 * GameState.nextCardIndex(-1) as the first integer argument.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class RankClickListener implements View.OnClickListener {
    final ChallengePanel panel;

    RankClickListener(final ChallengePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        Message msg = GameView.dialogHandler.obtainMessage(20072, GameState.nextCardIndex(-1), 0);
        GameView.dialogHandler.sendMessage(msg);
    }
}
