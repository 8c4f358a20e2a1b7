/*
 * Handles taps on ActionMenuView's second left icon by playing the press animation with 1.1 on it
 * and then showing the notice.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

/**
 * 左侧图标点击监听器
 */
final class HelpClickListener3 implements View.OnClickListener {
    final ActionMenuView owner;

    HelpClickListener3(ActionMenuView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        GameView.showNotice();
    }
}
