/*
 * On click, reads the text field and, if it holds non-blank text, parses it with 0 as the
 * fallback. Only a positive result rebuilds the owner's recent view for that number, so "0", "-3"
 * or text that parses to the fallback do nothing.
 */
package view;

import android.view.View;
import android.widget.EditText;

import ralronia.core.GameView;
import ralronia.core.TextUtil;

final class PageInputListener implements android.view.View.OnClickListener {
	final CardListView owner;
	final EditText input;

	PageInputListener(CardListView owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public final void onClick(View arg0) {
		GameView.playPressAnimation(arg0, 1.1F);
		if (input != null && input.getText() != null
				&& input.getText().toString() != null
				&& !input.getText().toString().trim().equals("")) {
			int n = TextUtil.parseInt(input.getText()
					.toString(), 0);
			if (n > 0) {
				owner.buildRecentView(n);
			}
		}
	}
}
