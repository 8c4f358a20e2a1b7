/*
 * Handler for the right action button in the details area. It follows the left button's flow but
 * calls addItem with direction 1. Failures show any reason text. Success logs an event, selects
 * the target card, rebuilds the list and then the details, and reports the batch count in the
 * hint.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.Card;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class SecondActionListener implements View.OnClickListener {
	final SelectionView owner;
	final Card item;
	final Card target;

	SecondActionListener(SelectionView view, Card card, Card card2) {
		owner = view;
		item = card;
		target = card2;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		// Same integer division addItem applies, taken before the call; an amount of 9 shows 3 in
		// the hint.
		int batchSize = item.amount / 3;
		StringBuffer errBuf = new StringBuffer();
		int result = SelectionView.addItem(item, (byte) 1, errBuf);
		if (result < 0) {
			if (errBuf.length() > 0) {
				GameView.addMessage(errBuf.toString());
			}
		} else {
			Analytics.logEvent(22, 0);
			owner.selectedId = GameState.cardItem.skillTable.indexOf(target.code);
			owner.rebuildList();
			owner.refresh(null);
			GameView.addMessage(Strings.getString(R.string.hint_item_success,
					String.valueOf(batchSize), target.name));
		}
	}
}
