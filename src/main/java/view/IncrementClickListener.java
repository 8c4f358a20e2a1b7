package view;

import ralronia.core.Card;
import ralronia.core.GameView;

/**
 * Increment button click handler in ItemListView.
 *
 * <p>Increases the quantity by one, with a cap of 99, then calls
 * updateCost() to refresh the cost for the new quantity.</p>
 *
 * @see BuyClickListener
 * @see DecrementClickListener
 */
final class IncrementClickListener
    implements android.view.View.OnClickListener
{
    // -- Outer class reference --
    final ItemListView listView;

    final Card card;

    IncrementClickListener(ItemListView listView, Card card)
    {
        super();

        this.listView = listView;
        this.card = card;
    }

    public final void onClick(android.view.View v)
    {
        // Apply visual feedback animation (scale up) to the clicked button
        GameView.playPressAnimation(v, 1.1f);

        // The cap of 99 bounds the total at price * 99, so updateCost() never sees a quantity
        // above 99.
        if (listView.count < 99)
        {
            listView.count++;
            listView.updateCost(card);
        }
    }
}
