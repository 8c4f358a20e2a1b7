/*
 * Shows the activity rules text in a dialog after turning "[" into "<" and "]" into ">", so
 * "[br/]" in the string becomes "<br/>" markup.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.R;

import ralronia.core.GameView;
import ralronia.core.Strings;

final class RulesListener implements android.view.View.OnClickListener {
	final BonusPanelView panel;

	RulesListener(BonusPanelView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		GameView.showDialog(Strings.get(R.string.activity_rules).replace("[",
				"<").replace("]", ">"));
	}
}
