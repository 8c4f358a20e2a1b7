/*
 * Handles a purchase tap in a GameOverlay, keyed by an integer code. Most codes compare the
 * player's gems against a fixed price: if there are enough, a dialog message goes to the dialog
 * handler; if not, a formatted hint is added and the method returns. Gems are only compared here,
 * never changed. Every path that does not return, including a code that matches no branch, ends by
 * posting the owner under 20044.
 */
package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;
import com.zendarel.sanguo.uc.R;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class ShopItemClickListener implements View.OnClickListener {

	final GameOverlay owner;
	final int code;
	ShopItemClickListener(final GameOverlay owner, final int code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public final void onClick(final View v) {
		final float scale = 1.1f;
		GameView.playPressAnimation(v, scale);
		// not enough gems: show the hint and stop without closing the overlay
		if( code == 6 ) {
			// With 24 gems, code 6 shows the hint with "25" and returns; with 25 gems, it posts
			// its dialog message and continues to the final post.
			if( GameState.player.gems >= 25) {
				GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20018));
			} else {
				GameView.addMessage(Strings.formatString(R.string.gems_needed, "25"));
				return;
			}
		} else if( code == 12 ) {
			if( GameState.player.gems >= 20 ) {
				GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20041));
			} else {
				GameView.addMessage(Strings.formatString(R.string.gems_needed, "20"));
				return;
			}
		} else if( code == 11 ) {
			if( GameState.player.gems >= 30) {
				GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20030));
			} else {
				GameView.addMessage(Strings.formatString(R.string.gems_needed, "30"));
				return;
			}
		} else if( code == 1 ){
			if( GameState.player.gems >= 5 ) {
				GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20014));
			} else {
				GameView.addMessage(Strings.formatString(R.string.gems_needed, "5"));
				return;
			}
		} else if( code == 5 ){
			if( GameState.player.gems >= 35) {
				GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20020));
			} else {
				GameView.addMessage(Strings.formatString(R.string.gems_needed, "35"));
				return;
			}
		} else if( code == 100 ){
			// Code 100 has no price check and always continues.
			GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20001));
		} else if( code == 101 ){
			if( GameState.player.gems >= 22) {
				GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20040));
			} else {
				GameView.addMessage(Strings.formatString(R.string.gems_needed, "22"));
				return;
			}
		} else if( code == 8 ){
			if( GameState.player.gems >= 40) {
				GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20028));
			} else {
				GameView.addMessage(Strings.formatString(R.string.gems_needed, "40"));
				return;
			}
		} else if (code == 103) {
			// Code 103 adds a SkillView panel to the game view directly instead of posting a
			// message, and refreshes it after it is added.
			if (GameState.player != null && GameState.player.gems >= 33) {
				SkillView sv = new SkillView(GameView.context);
				MainActivity.gameView.addPanel(sv);
				sv.refresh();
			} else {
				GameView.addMessage(Strings.formatString(R.string.gems_needed, "33"));
				return;
			}
		} else if (code == 2) {
			if (GameState.player.gems >= 12) {
				// Codes 2 and 3 send the same message type and differ only in arg1, which is 3 for
				// code 2 and 2 for code 3.
				GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20005, 3, 0, null));
			} else {
				GameView.addMessage(Strings.formatString(R.string.gems_needed, "12"));
				return;
			}
		} else if (code == 3) {
			if (GameState.player.gems >= 22) {
				GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20005, 2, 0, null));
			} else {
				GameView.addMessage(Strings.formatString(R.string.gems_needed, "22"));
				return;
			}
		}
		// Sent after any branch that did not return, and for unmatched codes.
		Message m = GameView.resourceHandler.obtainMessage(20044, owner.self());
		GameView.resourceHandler.sendMessage(m);
	}
}
