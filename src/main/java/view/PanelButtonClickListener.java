/*
 * Handles clicks on a HeroListPanel's buttons by view id. Id 10000000 posts dialog message 20003.
 * Id 10000001 opens a SkillView once the player reaches level 33; below that it shows a refusal
 * message with the required level.
 */
package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class PanelButtonClickListener implements View.OnClickListener {

    /** This HeroListPanel. */
    final HeroListPanel panel;

    /**
     * Instantiates a new panel button click listener.
     *
     * @param heroListPanel
     *            This HeroListPanel.
     */
    PanelButtonClickListener(HeroListPanel heroListPanel) {
        panel = heroListPanel;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        if (view != null) {
            if (view.getId() == 10000000) {
                Message message = GameView.dialogHandler.obtainMessage(20003);
                GameView.dialogHandler.sendMessage(message);
            } else if (view.getId() == 10000001) {
                // A missing player counts as below the level and gets the same refusal as a player
                // under 33. At exactly 33 the panel opens.
                if ((GameState.player == null) || (GameState.player.playerLevel < 33)) {
                    GameView.addMessage(Strings.format(2131099921, "33"));
                } else {
                    // The SkillView is added to the game view before refresh is called, the same
                    // order ActionButtonClickListener uses.
                    SkillView skillView = new SkillView(GameView.context);
                    MainActivity.gameView.addPanel(skillView);
                    skillView.refresh();
                }
            } else if (view.getId() == 10000002) {
            }
        }
    }
}
