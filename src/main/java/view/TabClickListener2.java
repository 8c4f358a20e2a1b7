package view;

import android.view.View;

import ralronia.core.GameView;

/**
 * Switches TabbedGridView between tab 0 (view id 10000000) and tab 1 (view id 10000001). Clicking
 * the tab already active does nothing. A switch replaces the icon array, updates the buttons and
 * sets the mode.
 */
final class TabClickListener2 implements View.OnClickListener {
    final TabbedGridView owner;

    TabClickListener2(TabbedGridView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        if (v != null) {
            if (v.getId() == 10000000) {
                if (this.owner.mode != 0) {
                    this.owner.iconsOff = new int[]{2130837530, 2130837854};
                    this.owner.updateButtons(this.owner.iconsOff, 0, this.owner.tabListener);
                    this.owner.mode = 0;
                    // items6 is cleared before refreshGrid, so the grid shows loading and queues a
                    // request for the new mode. The page is left as it was.
                    this.owner.items6 = null;
                    this.owner.refreshGrid();
                }
            } else if (v.getId() == 10000001 && this.owner.mode != 1) {
                this.owner.iconsOff = new int[]{2130837529, 2130837855};
                this.owner.updateButtons(this.owner.iconsOff, 1, this.owner.tabListener);
                this.owner.mode = 1;
                this.owner.items6 = null;
                this.owner.refreshGrid();
            }
        }
    }
}
