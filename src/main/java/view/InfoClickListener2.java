/*
 * Click handler on the mode 2 highlight view. It posts the same 20039 message as
 * DetailClickListener: the anchor's top-left corner plus 40 scaled units in arg1 and arg2, and the
 * panel as obj.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;
import ralronia.core.ImageRenderer;

final class InfoClickListener2 implements View.OnClickListener {
    final BubbleTipView owner;

    InfoClickListener2(BubbleTipView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        // showBubble attaches this only after checking that anchorRect is non-null and not empty.
        Message message = GameView.resourceHandler.obtainMessage(20039, this.owner.anchorRect.left + ImageRenderer.scaleToPixels(40.0f), this.owner.anchorRect.top + ImageRenderer.scaleToPixels(40.0f), this.owner.self());
        GameView.resourceHandler.sendMessage(message);
    }
}
