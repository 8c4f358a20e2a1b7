package view;

import android.view.View;
import ralronia.core.GameView;
import ralronia.core.Strings;

/**
 * Shows the help text in a dialog after turning square brackets into angle brackets, so "[b]"
 * becomes "<b>".
 */
final class HelpClickListener2 implements View.OnClickListener {
	final ExchangeView panel;

	HelpClickListener2(ExchangeView exchangeView) {
		this.panel = exchangeView;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);

		String helpText = Strings.getString(2131102272);
		helpText = helpText.replace("[", "<");
		helpText = helpText.replace("]", ">");
		GameView.showDialog(helpText);
	}
}
