/*
 * Handles the clean button on the patch offer. It follows the same free-space check as the APK
 * offer. It sizes progress from GameView.resPending and starts the patch download at most once per
 * listener.
 */
package view;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.storage.FileStore;

final class ClearAllClickListener implements View.OnClickListener {
	final MemoryCleanDialog owner;
	final long deadline;
	boolean flag;

	ClearAllClickListener(MemoryCleanDialog paramMemoryCleanDialog, long paramLong) {
		owner = paramMemoryCleanDialog;
		deadline = paramLong;
		flag = false;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);
		Analytics.logEvent(8, 0);
		GameView.lastPressTime = System.currentTimeMillis();
		long avail = FileStore.getFreeSpace();
		if (avail <= deadline) {
			GameView.showMessageId(2131101463);
		} else if (!flag) {
			flag = true;
			view.setEnabled(false);
			MemoryCleanDialog.isRunning = false;
			MemoryCleanDialog.cleanedSize = GameView.resPending;
			// showProgress only treats mode 1 specially, so mode 2 shows the same title and
			// version row as mode 0.
			MemoryCleanDialog.cleanMode = 2;
			owner.showProgress(0, null);
			// startTime is set after the download starts, and showProgress measures the KB/S rate
			// from it.
			GameState.startPatchDownload();
			owner.startTime = System.currentTimeMillis();
		}
	}
}
