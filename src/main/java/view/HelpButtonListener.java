/*
 * Help handler for ItemListPanel: after the press animation it shows a dialog with a string
 * resource whose bracketed tags are turned into angle-bracket ones.
 */
package view;

import android.view.View;

import ralronia.core.GameView;
import ralronia.core.Strings;

final class HelpButtonListener implements View.OnClickListener {
    final ItemListPanel panel;

    HelpButtonListener(final ItemListPanel _panel) {
        this.panel = _panel;
    }

    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        GameView.showDialog(Strings.get(2131102270).replace("[", "<").replace("]", ">"));
    }
}
