/*
 * Adds the remaining product rows to the column on the first touch, then sets owner.listShort so
 * later touches do nothing here.
 */
package view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.data.Product;

/**
 * The product list shows five rows at first; the first touch on it adds the rest.
 */
final class ListTouchListener implements View.OnTouchListener {
	final ProfileScreen owner;
	final ArrayList items;
	final LinearLayout column;

	ListTouchListener(ProfileScreen owner, ArrayList items, LinearLayout column) {
		this.owner = owner;
		this.items = items;
		this.column = column;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		GameView.lastPressTime = System.currentTimeMillis();
		// Once listShort is true, false is returned so the touch reaches the list as usual.
		if (owner.listShort || items == null)
			return false;
		owner.listShort = true;
		// Starts at index 5 because rows 0 to 4 are already shown. A list of 5 or fewer adds
		// nothing but still sets the flag.
		for (int i = 5; i < items.size(); i++) {
			Product product = (Product) items.get(i);
			if (product != null) {
				column.addView(owner.createItemView(product, column), -1, -1);
				column.addView(new LinearLayout(GameView.context), -1,
						(int) (4F * ImageRenderer.scale));
			}
		}
		// Only the expanding touch is consumed.
		return true;
	}
}
