/*
 * Selects the player itself in ShopPanel. It sets selectedItem to GameState.player and selectedId
 * to 5, highlights the pressed view inside the container and reloads the details.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class SelectItemClickListener implements View.OnClickListener {
    final LinearLayout container;
    final ShopPanel owner;

    SelectItemClickListener(final ShopPanel owner, final LinearLayout container) {
        this.owner = owner;
        this.container = container;
    }

    public final void onClick(final View view) {
        GameView.playPressAnimation(view, 1.1f);
        // Unlike the per-item listeners, the selection comes from GameState.player at press time
        // rather than from a field stored when the listener was built.
        this.owner.selectedItem = GameState.player;
        this.owner.selectedId = 5;
        ShopPanel.highlightSelected(this.container, view);
        this.owner.reloadDetails();
    }
}
