/*
 * Binds a fixed index to a click: each tap plays the press animation, then has the owning VipPanel
 * refresh itself for that index.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

/**
 * 按索引刷新面板的点击监听器
 */
final class ItemClickListener6 implements View.OnClickListener {
    final VipPanel owner;
    final int index;

    ItemClickListener6(VipPanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        owner.refreshVipPanel(index);
    }
}
