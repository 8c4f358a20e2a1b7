/*
 * Confirmation message opened by ActionClickListener5 when not all three slots are filled. On
 * confirm it disables the button, calls postResult and sends action type 5 for the parent's unit,
 * packing the ids the same way.
 */
package view;

import android.content.Context;
import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;

final class ConfirmActionDialog extends MessageDialog
{
	final ActionClickListener5 parent;
	
	ConfirmActionDialog (ActionClickListener5 _p, Context context, String msg)
	{
		super (context, msg);
		parent = _p;
	}
	@Override
	public final void onClick (View view)
	{
		GameView.playPressAnimation (view, 1.1F);
		
		view.setEnabled (false);
		postResult ();
		
		int sel = parent.unit.majorId << 16 | parent.unit.minorId;
		GameState.sendAction(parent.unit.targetId, sel, (byte)5);
	}

}
