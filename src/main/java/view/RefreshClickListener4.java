/*
 * Back handler in ItemListPanel's detail view: after the press animation it rebuilds the list
 * through refreshList.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class RefreshClickListener4 implements View.OnClickListener {
    final ItemListPanel panel;

    RefreshClickListener4(final ItemListPanel _panel) {
        this.panel = _panel;
    }

    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        this.panel.refreshList();
    }
}
