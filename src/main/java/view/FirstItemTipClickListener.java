package view;

import android.view.View;

import ralronia.core.GameView;
import ralronia.core.ItemData;

final class FirstItemTipClickListener implements View.OnClickListener {

    /** This UnitDetailView. */
    final UnitDetailView owner;

    /** The Items. */
    final ItemData[] items;

    /**
     * Instantiates a new first item tip click listener.
     *
     * @param unitDetailView
     *            This UnitDetailView.
     * @param itemData
     *            The Items.
     */
    FirstItemTipClickListener(UnitDetailView unitDetailView, ItemData[] itemData) {
        owner = unitDetailView;
        items = itemData;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        // Shows the description of items[0]. The array must hold at least one entry, or this
        // throws.
        GameView.addMessage(UnitDetailView.describeItem(items[0]));
    }
}
