/*
 * On a press of the info icon, plays the press animation. It then shows a dialog made of the
 * countdown_info text, a colon with line-break markup, and the hint_upgrade_info_lucky text.
 */
package view;

import android.view.View;
import android.view.View.OnClickListener;

import com.zendarel.sanguo.uc.R;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class InfoClickListener4 implements OnClickListener {
	final CountdownPanel owner;
	InfoClickListener4(CountdownPanel $) {owner = $;}
	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		GameView.showDialog(Strings
				.get(R.string.countdown_info)
				+ ":<BR>" + Strings
				.get(R.string.hint_upgrade_info_lucky));
	}
}
