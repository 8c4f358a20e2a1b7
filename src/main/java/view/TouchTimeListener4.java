/*
 * Only records the press time; it is attached to the panel content so taps there are consumed and
 * don't reach the panel's own listener.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TouchTimeListener4 implements View.OnClickListener {
	final LevelBarView panel;
	TouchTimeListener4(LevelBarView panel1){
		this.panel=panel1;
	}
	@Override
	public final void onClick(View v) {
		GameView.lastPressTime=System.currentTimeMillis();
	}
}
