/*
 * Message dialog opened by the action button after its request is sent; a click records the press
 * time and then calls the inherited postResult.
 */
package view;

import android.content.Context;
import android.view.View;

import ralronia.core.GameView;

final class ConfirmDialog3 extends MessageDialog
{
    private final ActionClickListener4 act;
    
    ConfirmDialog3(final ActionClickListener4 listener, final Context context, final String message)
    {
        super(context, message);
        act = listener;
    }
    
    @Override
    public final void onClick(final View view)
    {
        GameView.lastPressTime = System.currentTimeMillis();
        postResult();
    }
}
