/*
 * Handles the MenuPanel button shown for action type 2. After the press animation it sends the
 * panel to the resource handler under code 20067, then posts dialog message 20043.
 */
package view;

import android.view.View;

final class MenuSecondActionListener implements View.OnClickListener {
    final MenuPanel owner;

    MenuSecondActionListener(MenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ralronia.core.GameView.playPressAnimation(view, 1.1F);
        ralronia.core.GameView.resourceHandler.sendMessage(ralronia.core.GameView.resourceHandler.obtainMessage(20067, this.owner.self()));
        ralronia.core.GameView.dialogHandler.sendMessage(ralronia.core.GameView.dialogHandler.obtainMessage(20043));
    }
}
