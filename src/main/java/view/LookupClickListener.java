/*
 * Sends the lookup typed into the input box: after the press animation it rejects text shorter
 * than ten characters with a message; otherwise it empties the catalog, shows loading and sends a
 * network command of a looked-up prefix, a space and the text.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.Catalog;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.net.Network;

final class LookupClickListener implements View.OnClickListener {

	LookupClickListener(LookupListView source, ScaledEditText input,
			LinearLayout rec) {
		this.source = source;
		this.input = input;
		this.rec = rec;
	}

	final LookupListView source;
	final ScaledEditText input;
	final LinearLayout rec;

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		String val = input.getText().toString();
		// Example: 9 characters show the message and send nothing, while 10 pass; the input filter
		// in LookupListView caps text at 20.
		if (val == null || "".equals(val) || val.length() < 10) {
			GameView.showMessageId(2131101734);
			return;
		}
		// Emptying entries and clearing loading means the next refreshList finds fewer than ten
		// entries and may request them.
		Catalog.entries.clear();
		source.loading = false;
		GameView.showLoading(rec, GameView.context);
		Network.send(Strings.getText(2131102356, 0) + " " + val);
	}

}
