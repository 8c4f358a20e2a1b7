package view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.zendarel.sanguo.uc.R;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.data.Chapter;
import ralronia.model.UnitData;

/**
 * Campaign stages (message 20001): the stages of one chapter, those the player has reached open
 * the stage view (20032). The chapter is GameState.targetChapter when set, else the player's.
 * 800003 and 800004 turn to the previous and next chapter.
 */
public final class TaskPanel extends PlainPanel {

	static final int[][] COLUMNS = { { 2130838987, 1000 } };
	static final int[] CORNER = { R.drawable.fight_unit };

	public int chapterId = 1;

	public TaskPanel(Context context) {
		super(context, (short) 20001, true);
		buildPanel(context, CORNER[0], CORNER, COLUMNS, 5, null, null, false);
		if (GameState.targetChapter > 0) {
			chapterId = GameState.targetChapter;
			GameState.targetChapter = 0;
		} else if (GameState.player != null && GameState.player.chapter > 0) {
			chapterId = GameState.player.chapter;
		}
		refresh();
	}

	/**
	 * A stage is reached when its chapter is before the player's, or it is the player's chapter
	 * and the stage is not past the player's stage.
	 */
	static boolean isReached(UnitData stage) {
		if (GameState.player == null || stage == null)
			return false;
		return stage.chapter < GameState.player.chapter
				|| (stage.chapter == GameState.player.chapter && stage.stage <= GameState.player.stage);
	}

	@Override
	public final void refresh() {
		LinearLayout root = (LinearLayout) findViewById(10000010);
		if (root == null)
			return;
		addPageBar(root, String.valueOf(chapterId), new ChapterNavListener(this));
		LinearLayout list = addScrollList(root);
		Chapter chapter = Catalog.findChapter(chapterId);
		ArrayList stages = chapter == null ? null : chapter.getStages();
		for (int i = 0; stages != null && i < stages.size(); i++) {
			UnitData stage = (UnitData) stages.get(i);
			if (stage == null)
				continue;
			LinearLayout row = addListRow(list, stage.name, new StageOpenListener(this, stage));
			if (!isReached(stage)) {
				ImageView lock = new ImageView(GameView.context);
				lock.setBackgroundResource(R.drawable.ui_equip04_lock);
				row.addView(lock, -2, -2);
			}
		}
	}
}
