/*
 * Handles the navigation buttons of GuidePanel, choosing the action by view id. Id 800002 flushes
 * any pending message and switches to the owner's target panel. Ids 800003 and 800004 move
 * GameState.currentPage one page back or forward within Catalog.minPage and Catalog.maxPage. A
 * page missing from the catalog triggers a throttled reload, and any other id does nothing.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.data.PageEntry;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;

final class PageNavClickListener implements View.OnClickListener {
    final GuidePanel owner;

    PageNavClickListener(GuidePanel guidePanel) {
        this.owner = guidePanel;
    }

    public final void onClick(View v) {
        PageEntry entry;
        GameView.playPressAnimation(v, 1.1f);
        // The null check comes after the press animation, which is already called with v.
        if (v == null) {
            return;
        }
        if (v.getId() == 800002) {
            BasePanel.flushPendingMessage();
            MainActivity.gameView.setCurrentPanel(this.owner.getTargetPanel());
        } else if (v.getId() == 800003) {
            // At or below minPage, a message is shown instead of moving.
            if (GameState.currentPage <= Catalog.minPage) {
                GameView.showMessageId(2131102228);
            } else {
                entry = Catalog.getPage(GameState.currentPage - 1);
                // A null entry means the neighbouring page is not loaded. Only the message is
                // shown unless more than 10000 ms have passed since lastRequestTime.
                if (entry == null) {
                    GameView.showMessageId(2131102230);
                    // ask for the pages again at most every 10 seconds
                    if (System.currentTimeMillis() - this.owner.lastRequestTime > 10000) {
                        this.owner.reload();
                    }
                } else {
                    // The button is disabled before the refresh, and currentPage takes entry.page
                    // rather than the computed neighbour number.
                    v.setEnabled(false);
                    GameState.currentPage = entry.page;
                    this.owner.refresh();
                }
            }
        } else if (v.getId() != 800004) {
        } else {
            // At or above maxPage, the forward move is refused with its own message.
            if (GameState.currentPage >= Catalog.maxPage) {
                GameView.showMessageId(2131102229);
                return;
            }
            entry = Catalog.getPage(GameState.currentPage + 1);
            if (entry == null) {
                GameView.showMessageId(2131102230);
                // The same throttle as the backward case: reload runs only when more than 10000 ms
                // have passed since lastRequestTime.
                if (System.currentTimeMillis() - this.owner.lastRequestTime > 10000) {
                    this.owner.reload();
                }
                return;
            }
            v.setEnabled(false);
            GameState.currentPage = entry.page;
            this.owner.refresh();
        }
    }
}
