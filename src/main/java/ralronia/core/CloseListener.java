/*
 * On click, plays the press animation at scale 1.1 on the pressed view and then exits the game.
 */
package ralronia.core;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

final class CloseListener implements View.OnClickListener {
    final GameView view;

    CloseListener(GameView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1F);
        MainActivity.exitGame();
    }
}
