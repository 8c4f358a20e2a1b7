package view;

import ralronia.core.Card;
import ralronia.core.GameView;

/**
 * Decrement button click handler in ItemListView.
 *
 * <p>Decreases the quantity by one, with a minimum of 1, then calls
 * updateCost() to refresh the cost for the new quantity.</p>
 *
 * @see BuyClickListener
 * @see IncrementClickListener
 */
final class DecrementClickListener
    implements android.view.View.OnClickListener
{
    // -- Outer class reference --
    final ItemListView listView;

    final Card card;

    DecrementClickListener(ItemListView listView, Card card)
    {
        // Bound at a minimum quantity of 1, so the buy button never acts on zero items.
        super();

        this.listView = listView;
        this.card = card;
    }

    public final void onClick(android.view.View v)
    {
        // Apply visual feedback animation (scale up) to the clicked button
        GameView.playPressAnimation(v, 1.1f);

        // At a quantity of 1 the press only animates: the count and the shown cost stay as they
        // are.
        if (listView.count > 1)
        {
            listView.count--;
            listView.updateCost(card);
        }
    }
}
