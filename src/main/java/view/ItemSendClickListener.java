package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

/**
 * Click handler that sends this item's payload as message 20070 when the click guard allows it.
 */
final class ItemSendClickListener implements View.OnClickListener {

    /** The item view this listener belongs to. */
    final SkillTipView item;

    /** The click guard. */
    final ClickGuard clickGuard;

    /**
     * Instantiates a new item send click listener.
     *
     * @param packageItemView
     *            The item view this listener belongs to.
     * @param click
     *            The click guard.
     */
    ItemSendClickListener(SkillTipView packageItemView, ClickGuard click) {
        item = packageItemView;
        clickGuard = click;
    }

    @Override
    public final void onClick(View view) {
        // The press time is stamped on every click, including clicks the guard then rejects.
        GameView.lastPressTime = System.currentTimeMillis();
        if (clickGuard.allowClick()) {
            Message m = GameView.resourceHandler.obtainMessage(20070, item);
            GameView.resourceHandler.sendMessage(m);
        }
    }
}
