/*
 * Records the clicked Skill as the SkillView's selection, marks its view within container, then
 * rebuilds the upgrade panel, which reads the new selection because the assignment comes first.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;
import ralronia.core.GameView;
import ralronia.core.Skill;

final class SelectClickListener implements View.OnClickListener {
	final SkillView panel;
	final Skill item;
	final LinearLayout container;

	SelectClickListener(SkillView panel, Skill item, LinearLayout container) {
		this.panel = panel;
		this.item = item;
		this.container = container;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);
		this.panel.selectedSkill = this.item;
		SkillView.highlightSelected(this.container, view);
		this.panel.rebuildUpgradePanel();
	}
}
