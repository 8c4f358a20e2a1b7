/*
 * Handles the action button of a ResultView. When the dialog's selection has all three slots
 * filled, it disables the button and sends action type 5 for the unit straight away. Otherwise it
 * opens a ConfirmActionDialog, which sends the same action once the player agrees.
 */
package view;

import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.model.UnitData;

final class ActionClickListener5 implements View.OnClickListener
{
	final ResultView dialog;
	final UnitData unit;
	
	ActionClickListener5 (ResultView _d, UnitData _u)
	{
		dialog = _d;
		unit = _u;
	}
	
	@Override
	public final void onClick (View view)
	{						
		GameView.playPressAnimation (view, 1.1F);
		
		// all three slots must be filled, otherwise ask for confirmation first
		boolean active = (dialog.selection.firstSlot!=null && dialog.selection.secondSlot!=null && dialog.selection.thirdSlot!=null);
		if (active == false) {
			GameView.showDialogView (new ConfirmActionDialog (this, GameView.context, Strings.get (2131102226)));
		} else {
			// The button is disabled before sending so a second tap cannot send the action again.
			view.setEnabled (false);
			// both ids packed into one int
			int sel = unit.majorId << 16 | unit.minorId;
			GameState.sendAction(unit.targetId, sel, (byte)5);
		}
	}
}
