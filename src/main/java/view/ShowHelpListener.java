/*
 * Help button handler for RaidPanel. It loads the help text, replaces every '[' with '<' and every
 * ']' with '>', and shows the result in a dialog.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.view.View;

import ralronia.core.GameView;
import ralronia.core.Strings;

final class ShowHelpListener implements View.OnClickListener {
	
	final RaidPanel owner;
	
	ShowHelpListener(RaidPanel view) {
		super();
		owner = view;
	}

	@Override
	public void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		String desc = Strings.getString(R.string.help_desc_00);
		desc = desc.replace("[", "<");
		desc = desc.replace("]", ">");
		GameView.showDialog(desc);
	}

}
