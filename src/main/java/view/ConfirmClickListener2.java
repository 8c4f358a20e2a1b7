package view;

import com.zendarel.sanguo.uc.R;

import ralronia.core.GameView;
import ralronia.core.Strings;

/**
 * Opens the item list, asking for confirmation first while a game is in progress.
 */
final class ConfirmClickListener2
    implements android.view.View.OnClickListener
{
    final MatchBoardView panel;

    ConfirmClickListener2(MatchBoardView panel)
    {
        super();
        this.panel = panel;
    }

    public final void onClick(android.view.View v)
    {
        // Apply visual feedback animation (scale up) to the clicked button
        GameView.playPressAnimation(v, 1.1f);

        // During a game the list opens only after confirmation. Otherwise pendingMessage is set and
        // message 20033 is posted straight away with a new ItemListView.
        if (panel.started)
        {
            GameView.showDialogView(new ConfirmDialog(this, GameView.context, Strings.getString(R.string.quit_confirm)));
        }
        else
        {
            // pendingMessage is set before the message is posted, and ConfirmDialog keeps the same
            // order.
            GameView.pendingMessage = panel.type;
            android.os.Message msg = GameView.dialogHandler.obtainMessage(20033, new ItemListView(GameView.context));
            GameView.dialogHandler.sendMessage(msg);
        }
    }
}
