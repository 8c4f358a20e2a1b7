package view;

import ralronia.core.GameView;

/**
 * Confirmation dialog that opens the item list.
 */
final class ConfirmDialog
    extends MessageDialog
{
    // -- Outer class reference --
    final ConfirmClickListener2 confirmListener;

    ConfirmDialog(ConfirmClickListener2 confirmListener, android.content.Context c, String text)
    {
        super(c, text);

        this.confirmListener = confirmListener;
    }

    public final void onClick(android.view.View v)
    {
        // Apply visual feedback animation (scale up) to the clicked button
        GameView.playPressAnimation(v, 1.1f);

        // These are the same steps as the unconfirmed path, but they use the dialog's own type
        // field. postResult() runs before the list is posted.
        GameView.pendingMessage = type;
        postResult();

        android.os.Message msg = GameView.dialogHandler.obtainMessage(20033, new ItemListView(GameView.context));
        GameView.dialogHandler.sendMessage(msg);
    }
}
