/*
 * A MessageDialog opened from HintButtonListener. Its click stores the owning HintPanel's type in
 * GameView.pendingMessage, calls postResult, and then posts message 20061 to the dialog handler,
 * in that order.
 */
package view;

import android.content.Context;
import android.os.Message;
import android.view.View;

import ralronia.core.GameView;

/**
 * 提示面板的确认对话框.
 */
final class ConfirmDialogListener extends MessageDialog {
	final HintButtonListener owner;
	
	ConfirmDialogListener(HintButtonListener owner, Context context, String contents) {
		super(context, contents);
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1f);
		GameView.pendingMessage = owner.panel.type;
		postResult();
		Message msg = GameView.dialogHandler.obtainMessage(20061);
		GameView.dialogHandler.sendMessage(msg);
	}
}
