package view;

import android.view.View;

import ralronia.core.GameView;
import ralronia.core.ItemData;

final class SecondItemTipClickListener implements View.OnClickListener {

    /** This UnitDetailView. */
    final UnitDetailView owner;

    /** The Items. */
    final ItemData[] items;

    /**
     * Instantiates a new second item tip click listener.
     * @param unitDetailView This UnitDetailView.
     * @param itemData The Items.
     */

    SecondItemTipClickListener(UnitDetailView unitDetailView,
        ItemData[] itemData) {
        owner = unitDetailView;
        items = itemData;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1f);
        // Shows the description of items[1]. The array needs at least two entries, otherwise this
        // throws.
        GameView.addMessage(UnitDetailView.describeItem(items[1]));
    }
}
