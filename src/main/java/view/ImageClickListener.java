/*
 * Handles taps on the animated left icon: it plays the press animation, asks the dialog handler
 * for dialog 20057, then sets a fixed background resource, which replaces the frame animation
 * drawable.
 */
package view;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import ralronia.core.GameView;

/**
 * 图片点击监听器
 */
final class ImageClickListener implements View.OnClickListener {
    final ActionMenuView owner;
    final ImageView imageView;

    ImageClickListener(ActionMenuView owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        final Message message = GameView.dialogHandler.obtainMessage(20057);
        GameView.dialogHandler.sendMessage(message);
        imageView.setBackgroundResource(2130837565);
    }
}
