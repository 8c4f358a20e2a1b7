/*
 * Switches the rank panel to a tapped tab index, then calls build before refreshDetail, because
 * build creates the fresh detailLayout that refreshDetail fills.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class IndexClickListener implements View.OnClickListener{
	final LevelBarView panel;
	final int index;
	IndexClickListener(LevelBarView panel1,int index1){
		this.panel=panel1;
		this.index=index1;
	}
	@Override
	public final void onClick(View v) {
		GameView.lastPressTime=System.currentTimeMillis();
		panel.selected=index;
		panel.build();
		panel.refreshDetail();
	}
}
