/*
 * Panel click handler for a mode 3 bubble. It plays the press animation, then posts a 20039
 * message with the panel as obj; arg1 and arg2 hold the anchor's top-left corner, each offset by
 * 40 scaled units.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;
import ralronia.core.ImageRenderer;

final class DetailClickListener implements View.OnClickListener {
    final BubbleTipView owner;

    DetailClickListener(BubbleTipView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        // showBubble attaches this listener only after checking that anchorRect is non-null.
        Message message = GameView.resourceHandler.obtainMessage(20039, this.owner.anchorRect.left + ImageRenderer.scaleToPixels(40.0f), this.owner.anchorRect.top + ImageRenderer.scaleToPixels(40.0f), this.owner.self());
        GameView.resourceHandler.sendMessage(message);
    }
}
