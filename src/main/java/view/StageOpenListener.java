package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;
import ralronia.model.UnitData;

/**
 * Opens the stage view (20032) for a reached stage; a stage not reached yet does nothing.
 */
final class StageOpenListener implements View.OnClickListener {
	final TaskPanel owner;
	final UnitData stage;

	StageOpenListener(TaskPanel owner, UnitData stage) {
		this.owner = owner;
		this.stage = stage;
	}

	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v, 1.1F);
		if (!TaskPanel.isReached(stage))
			return;
		Message msg = GameView.dialogHandler.obtainMessage(20032, stage);
		GameView.dialogHandler.sendMessage(msg);
	}
}
