/*
 * Closes a MenuPanel when tapped. After the press animation it sends the panel to the resource
 * handler with code 20067 and posts no dialog.
 */
package view;

import android.view.View;

final class MenuPanelCloseListener implements View.OnClickListener {
    final MenuPanel owner;

    MenuPanelCloseListener(MenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ralronia.core.GameView.playPressAnimation(view, 1.1F);
        ralronia.core.GameView.resourceHandler.sendMessage(ralronia.core.GameView.resourceHandler.obtainMessage(20067, this.owner.self()));
    }
}
