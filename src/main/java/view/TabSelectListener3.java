/*
 * Handles a tap on one TabPanel tab. It resets every tab in the shared list to the normal
 * background, highlights the tapped view, stores its catalog index and rebuilds the detail pane.
 */
package view;

import android.view.View;

import java.util.ArrayList;

final class TabSelectListener3 implements View.OnClickListener {
    final TabPanel parent;
    final ArrayList items;
    final int index;

    TabSelectListener3(TabPanel parent, ArrayList items, int index) {
        this.parent = parent;
        this.items = items;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        ralronia.core.GameView.playPressAnimation(view, 1.1F);
        for (int i = 0; i < this.items.size(); i++) {
            ((ScaledTextView) this.items.get(i)).setBackgroundResource(2130839004);
        }
        // This must come after the reset loop, or the loop would overwrite the highlight of the
        // tapped tab.
        view.setBackgroundResource(2130839005);
        this.parent.selectedIndex = this.index;
        this.parent.refreshDetail();
    }
}
