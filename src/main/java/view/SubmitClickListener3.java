/*
 * Handles taps on the rank panel outside its content: it records the press time, then posts
 * message 20072 carrying panel.self() to GameView.resourceHandler, the same message refreshDetail
 * sends on a bad selection.
 */
package view;

import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

final class SubmitClickListener3 implements View.OnClickListener{
	final LevelBarView panel;
	SubmitClickListener3(LevelBarView panel1){
		this.panel=panel1;
	}
	@Override
	public final void onClick(View v) {
		GameView.lastPressTime=System.currentTimeMillis();
		Message msgOpenResponse=GameView.resourceHandler.obtainMessage(20072,panel.self());
		GameView.resourceHandler.sendMessage(msgOpenResponse);
	}
}
