package view;

import android.view.View;

import ralronia.core.Catalog;
import ralronia.core.GameView;

/**
 * Previous (800003) and next (800004) chapter of the campaign stages; a chapter that is not
 * known stops the turn.
 */
final class ChapterNavListener implements View.OnClickListener {
	final TaskPanel owner;

	ChapterNavListener(TaskPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		GameView.lastPressTime = System.currentTimeMillis();
		int next = owner.chapterId + (v.getId() == 800003 ? -1 : 1);
		if (next <= 0 || Catalog.findChapter(next) == null)
			return;
		owner.chapterId = next;
		owner.refresh();
	}
}
