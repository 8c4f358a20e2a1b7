/*
 * A MessageDialog whose click handler either resumes the current game or exits the app.
 */
package view;

import android.content.Context;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;
import ralronia.core.GameState;
import ralronia.core.GameView;

public final class ResumeButtonClickListener extends MessageDialog {

	public ResumeButtonClickListener(Context ctx, String message) {
		super(ctx, message);
	}

	@Override
	public final void onClick(View v) {
		final float scale = 1.1f;
		GameView.playPressAnimation(v, scale);
		// Resumes when a game panel exists or the session id is non-empty; with no panel and an
		// empty session id, the app exits instead.
		if( MainActivity.gameView.gamePanel != null || GameState.sessionId.length() > 0 ) {
			GameState.resumeGame();
		} else {
			MainActivity.exitGame();
		}
	}
}
