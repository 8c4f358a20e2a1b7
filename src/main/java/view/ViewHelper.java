package view;

import android.view.View;

import ralronia.core.GameView;

/**
 * Header button listener of the activity centre; taps only refresh the press time.
 */
final class ViewHelper implements View.OnClickListener {
	final ProfileScreen owner;

	ViewHelper(ProfileScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		GameView.lastPressTime = System.currentTimeMillis();
	}
}
