/*
 * Handles a tap on a ranking row: it plays a 1.1 press animation on the row, then sends message
 * 20051 to the dialog handler with the entry uid, held in position, as arg1.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class ZoomClickListener implements View.OnClickListener {
	final LevelBarView panel;
	final int position;
	ZoomClickListener(LevelBarView panel1,int position1){
		this.panel=panel1;
		this.position=position1;
	}
	@Override
	public final void onClick(View v) {
		GameView.playPressAnimation(v,1.1f);
		GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(20051,position,0));
	}
}
