package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import com.zendarel.sanguo.uc.R;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.data.Chapter;
import ralronia.model.UnitData;

/**
 * Campaign stages (message 20001): the stages of one chapter, those the player has reached open
 * the stage view (20032). The chapter is GameState.targetChapter when set, else the player's.
 * 800003 and 800004 turn to the previous and next chapter.
 */
public final class TaskPanel extends BasePanel {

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
		root.removeAllViews();
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (20F * ImageRenderer.scale);
		root.setPadding(pad, pad, pad, pad);
		ChapterNavListener nav = new ChapterNavListener(this);
		LinearLayout top = new LinearLayout(GameView.context);
		top.setGravity(Gravity.CENTER);
		MyImageButton prev = new MyImageButton(GameView.context, R.drawable.card_list_prev);
		prev.setId(800003);
		prev.setOnClickListener(nav);
		top.addView(prev, -2, -2);
		ScaledTextView title = new ScaledTextView(GameView.context, String.valueOf(chapterId), 36);
		title.setGravity(Gravity.CENTER);
		top.addView(title, new LinearLayout.LayoutParams(0, -2, 1f));
		MyImageButton next = new MyImageButton(GameView.context, R.drawable.card_list_next);
		next.setId(800004);
		next.setOnClickListener(nav);
		top.addView(next, -2, -2);
		root.addView(top, -1, -2);
		LinearLayout list = new LinearLayout(GameView.context);
		list.setOrientation(LinearLayout.VERTICAL);
		Chapter chapter = Catalog.findChapter(chapterId);
		ArrayList stages = chapter == null ? null : chapter.getStages();
		for (int i = 0; stages != null && i < stages.size(); i++) {
			UnitData stage = (UnitData) stages.get(i);
			if (stage == null)
				continue;
			LinearLayout row = new LinearLayout(GameView.context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad >> 1, pad, pad >> 1);
			row.setBackgroundResource(0x7f0205dc);
			row.addView(new ScaledTextView(GameView.context, stage.name, 30),
					new LinearLayout.LayoutParams(0, -2, 1f));
			if (!isReached(stage)) {
				ImageView lock = new ImageView(GameView.context);
				lock.setBackgroundResource(R.drawable.ui_equip04_lock);
				row.addView(lock, -2, -2);
			}
			row.setOnClickListener(new StageOpenListener(this, stage));
			list.addView(row, -1, -2);
			list.addView(new ImageView(GameView.context), -2, (int) (4F * ImageRenderer.scale));
		}
		ScrollView scroll = new ScrollView(GameView.context);
		scroll.setVerticalScrollBarEnabled(false);
		scroll.addView(list);
		root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
	}

	@Override
	public final BasePanel self() {
		return this;
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}
}
