/*
 * On a click, makes the owning formation panel the current panel, then opens a CardListDialog for
 * the stored stage id and difficulty and builds its card list after the dialog is added.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameView;

final class ConfirmFormationListener implements View.OnClickListener {

    ConfirmFormationListener(FormationView2 panel, int stageId, byte difficulty) {
        this.panel = panel;
        this.slot = stageId;
        this.difficulty = difficulty;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        // The formation panel is made current before the dialog is added with addPanel.
        MainActivity.gameView.setCurrentPanel(this.panel.self());
        CardListDialog dialog = new CardListDialog(GameView.context, this.slot, this.difficulty);
        MainActivity.gameView.addPanel(dialog);
        dialog.buildCardList();
    }

    final FormationView2 panel;
    /**
     * Receives the constructor's stageId and is passed to CardListDialog as its second argument.
     */
    final int slot;
    final byte difficulty;
}
