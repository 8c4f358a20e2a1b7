/*
 * Handler for the left action button in the details area. It calls addItem with direction 0. On
 * failure it shows the reason only when one was written. On success it logs an event, selects the
 * target card, rebuilds the list and then the details, and reports a count of 1.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.Card;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class FirstActionListener implements View.OnClickListener {
	final SelectionView owner;
	final Card item;
	final Card target;

	FirstActionListener(SelectionView view, Card card, Card card2) {
		owner = view;
		item = card;
		target = card2;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		StringBuffer errBuf = new StringBuffer();
		int result = SelectionView.addItem(item, (byte) 0, errBuf);
		if (result < 0) {
			if (errBuf.length() > 0) {
				GameView.addMessage(errBuf.toString());
			}
		} else {
			Analytics.logEvent(22, 0);
			owner.selectedId = GameState.cardItem.skillTable.indexOf(target.code);
			// rebuildList checks the new id against the list before refresh reads it.
			owner.rebuildList();
			owner.refresh(null);
			GameView.addMessage(Strings.getString(R.string.hint_item_success,
					String.valueOf(1), target.name));
		}
	}
}
