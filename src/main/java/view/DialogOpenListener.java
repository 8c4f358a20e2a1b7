/*
 * On click, shows an OpenDetailButton dialog built from this listener, the shared game context and
 * a looked-up string; panel keeps the owning ResultView.
 */
package view;

import android.view.View;

import ralronia.core.GameView;
import ralronia.core.Strings;

final class DialogOpenListener implements View.OnClickListener {
	final ResultView panel;

	DialogOpenListener(ResultView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		GameView.showDialogView(new OpenDetailButton(this, GameView.context,
				Strings.getString(2131102225)));
	}

}
