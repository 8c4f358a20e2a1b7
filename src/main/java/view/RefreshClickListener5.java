/*
 * Reloads the TabbedGridView list. It swaps the grid for a loading indicator, advances the page in
 * mode 1 and queues a request for eight entries.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class RefreshClickListener5 implements View.OnClickListener {
    final TabbedGridView owner;

    RefreshClickListener5(TabbedGridView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        LinearLayout gridContainer = (LinearLayout) this.owner.findViewById(10000010);
        // View 10000010 is the grid that refreshGrid fills.
        if (gridContainer != null) {
            gridContainer.removeAllViews();
            GameView.showLoading(gridContainer, GameView.context);
        }
        // Only mode 1 pages. The page goes back to 0 when the current list is missing or has fewer
        // than 8 entries; for example, page 2 holding 5 items leads to a request for page 0.
        if (this.owner.mode == 1) {
            TabbedGridView tabbedGridView = this.owner;
            tabbedGridView.page++;
            if (this.owner.items6 == null || this.owner.items6.size() < 8) {
                this.owner.page = 0;
            }
        }
        GameView.addQueuedText(GameState.buildListRequest(this.owner.level, this.owner.mode, this.owner.page, 8));
    }
}
