/*
 * Pop-up created by command 9 of MemoryCleanDialog. A press records the time in
 * GameView.lastPressTime and calls postResult inherited from MessageDialog.
 */
package view;

import android.content.Context;
import android.view.View;

import ralronia.core.GameView;

final class ProgressCancelListener extends MessageDialog {
	final MemoryCleanDialog owner;

	ProgressCancelListener(MemoryCleanDialog paramMemoryCleanDialog, Context context, String text) {
		super(context, text);
		owner = paramMemoryCleanDialog;
	}

	@Override
	public final void onClick(View view) {
		GameView.lastPressTime = System.currentTimeMillis();
		postResult();
	}
}
