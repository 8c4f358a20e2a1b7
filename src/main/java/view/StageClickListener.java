package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameView;
import ralronia.mission.Stage;

/**
 * Selects a mission stage: its row is highlighted, its "new" mark (the row's tag) goes, and the
 * details are rebuilt for it.
 */
final class StageClickListener implements View.OnClickListener {
	final MissionPanel owner;
	final Stage stage;
	final LinearLayout row;
	final LinearLayout list;

	StageClickListener(MissionPanel owner, Stage stage, LinearLayout row, LinearLayout list) {
		this.owner = owner;
		this.stage = stage;
		this.row = row;
		this.list = list;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);
		owner.selected = stage;
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child instanceof LinearLayout)
				child.setBackgroundResource(2130839004);
		}
		row.setBackgroundResource(2130839005);
		Object tag = row.getTag();
		if (tag instanceof View)
			((View) tag).setVisibility(View.GONE);
		owner.buildDetails();
	}
}
