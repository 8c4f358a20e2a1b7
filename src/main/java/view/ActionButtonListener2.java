/*
 * Handles clicks on a formation panel's action buttons by view id. Id 10000000 is ignored. Id
 * 10000001 opens a SkillView only when the player card is at level 33 or above. Id 10000002 posts
 * message 20059 to the shared dialog handler.
 */
package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class ActionButtonListener2 implements View.OnClickListener {

    ActionButtonListener2(FormationView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // The press animation runs before the null check, so it is handed whatever view arrived.
        GameView.playPressAnimation(v, 1.1f);
        if (v == null) {
            return;
        }
        if (v.getId() == 10000000) {
            return;
        }
        if (v.getId() == 10000001) {
            // Below level 33 only a message is added; a level 32 player sees the formatted string
            // with "33" as its argument.
            if (GameState.playerCard.level < 33) {
                GameView.addMessage(Strings.format(2131099921, "33"));
            } else {
                SkillView dialog = new SkillView(GameView.context);
                MainActivity.gameView.addPanel(dialog);
                // refresh is called only after the dialog has been added with addPanel.
                dialog.refresh();
            }
        } else if (v.getId() == 10000002) {
            Message message = GameView.dialogHandler.obtainMessage(20059);
            GameView.dialogHandler.sendMessage(message);
        }
    }

    final FormationView panel;
}
