/*
 * Opens a CardListDialog with the panel's stage id and difficulty read at click time, adds it to
 * the game view and then builds its card list.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameView;

final class StartBattleListener implements View.OnClickListener {

    StartBattleListener(FormationView2 panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        CardListDialog dialog = new CardListDialog(GameView.context, this.panel.stageId, this.panel.difficulty);
        MainActivity.gameView.addPanel(dialog);
        dialog.buildCardList();
    }

    final FormationView2 panel;
}
