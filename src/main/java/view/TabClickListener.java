/*
 * Switches the shop between its two tabs. A click on a tab other than the current one updates the
 * tab buttons, sets the shop category, clears initialized and selected, and calls buildList.
 * Because initialized is now false, buildList shows the loading view and requests the new
 * category's items.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TabClickListener implements View.OnClickListener {
    final ShopView shopView;

    TabClickListener(ShopView shopView) {
        this.shopView = shopView;
    }

    @Override
    public final void onClick(View v) {
        // Records the press time on GameView for every click, including ones that change nothing.
        GameView.lastPressTime = System.currentTimeMillis();
        if (v != null) {
            if (v.getId() == 10000000) {
                // A click on the tab already stored in counterLimit is ignored, so the current
                // list is not reloaded.
                if (this.shopView.counterLimit != v.getId()) {
                    this.shopView.selectTab(v.getId());
                    this.shopView.tab = 1;
                    this.shopView.initialized = false;
                    this.shopView.selected = 0;
                    this.shopView.buildList();
                }
            } else if (v.getId() == 10000001 && this.shopView.counterLimit != v.getId()) {
                // selectTab runs before buildList, so counterLimit and the buttons are updated
                // before the request goes out.
                this.shopView.selectTab(v.getId());
                this.shopView.tab = 2;
                this.shopView.initialized = false;
                this.shopView.selected = 0;
                this.shopView.buildList();
            }
        }
    }
}
