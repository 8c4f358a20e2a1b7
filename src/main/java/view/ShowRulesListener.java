/*
 * Shows the activity rules text in a dialog after turning square brackets into angle brackets; the
 * menu uses this listener and the result screen uses RulesListener.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.R;

import ralronia.core.GameView;
import ralronia.core.Strings;

final class ShowRulesListener implements android.view.View.OnClickListener {
	final BonusPanelView panel;

	ShowRulesListener(BonusPanelView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		GameView.showDialog(Strings.get(R.string.activity_rules).replace("[",
				"<").replace("]", ">"));
	}
}
