/*
 * Click handler for one item cell of the shop grid. It moves the highlight background from the
 * previously selected cell to the clicked one, stores the new index in ShopView.selected and
 * rebuilds the detail panel for that item.
 */
package view;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ralronia.core.GameView;

final class ItemClickListener4 implements View.OnClickListener {
    final ShopView shopView;
    final ArrayList rllist;
    final short itemIndex;
    final RelativeLayout rl_detail;

    ItemClickListener4(ShopView shopView, ArrayList rllist, short itemIndex, RelativeLayout rl_detail) {
        this.shopView = shopView;
        this.rllist = rllist;
        this.itemIndex = itemIndex;
        this.rl_detail = rl_detail;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1F);
        // The bounds check keeps rllist.get from throwing when selected does not index an existing
        // cell.
        if (this.shopView.selected >= 0 && this.shopView.selected < this.rllist.size()) {
            RelativeLayout rl_item = (RelativeLayout) this.rllist.get(this.shopView.selected);
            rl_item.setBackgroundResource(2130839004);
        }
        v.setBackgroundResource(2130839005);
        // selected must be set before showDetail, which reads it to choose the item to display.
        this.shopView.selected = this.itemIndex;
        this.shopView.showDetail(this.rl_detail);
    }
}
