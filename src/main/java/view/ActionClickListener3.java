/*
 * Handles a tap on the icon of a service cell in the player info panel. After the press animation,
 * it checks the player's stamina against a fixed cost for the action code it was built with. It
 * then either shows the not-enough-stamina message or stores the panel's type in
 * GameView.pendingMessage and posts a message to GameView.dialogHandler; action 5 pushes a
 * SkillView instead. Codes 1 to 6 each have a branch, and any other code does nothing beyond the
 * animation.
 */
package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;
import com.zendarel.sanguo.uc.R;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class ActionClickListener3 implements View.OnClickListener 
{
	final PlayerInfoPanel panel;
	/**
	 * Action code taken from the first column of PlayerInfoPanel.serviceTable; it selects both the
	 * stamina cost and the message sent.
	 */
	final int action;
	ActionClickListener3(PlayerInfoPanel panel, int actionIndex)
	{
		this.panel = panel;
		this.action = actionIndex;
	}
	@Override
	public final void onClick(View v) 
	{
		GameView.playPressAnimation(v, 1.1F);
		// Action 1 has no stamina check and posts message 20008 directly.
		if (action == 1)
		{
			GameView.pendingMessage = panel.type;
			Message msg = GameView.dialogHandler.obtainMessage(20008);
			GameView.dialogHandler.sendMessage(msg);
		}
		else
		if (action == 2)
		{
			// A null player is reported the same way as low stamina; e.g. stamina 11 shows the
			// message with "12", while 12 passes and keeps the panel type for the dialog.
			if (GameState.player == null || GameState.player.stamina < 12) GameView.addMessage(Strings.getString(R.string.not_enough_stamina, "12"));
			else
			{
				GameView.pendingMessage = panel.type;
				// Actions 2, 4 and 6 all post message 20005 and differ only in arg1, which is 3, 2
				// and 1 respectively, with costs 12, 22 and 30.
				Message msg = GameView.dialogHandler.obtainMessage(20005,3,0);
				GameView.dialogHandler.sendMessage(msg);
			}
		}
		else
		if (action == 4)
		{
			if (GameState.player == null || GameState.player.stamina < 22) GameView.addMessage(Strings.getString(R.string.not_enough_stamina, "22"));
			else
			{
				GameView.pendingMessage = panel.type;
				Message msg = GameView.dialogHandler.obtainMessage(20005,2,0);
				GameView.dialogHandler.sendMessage(msg);
			}
		}
		else
		if (action == 6)
		{
			if (GameState.player == null || GameState.player.stamina < 30) GameView.addMessage(Strings.getString(R.string.not_enough_stamina, "30"));
			else
			{
				GameView.pendingMessage = panel.type;
				Message msg = GameView.dialogHandler.obtainMessage(20005,1,0);
				GameView.dialogHandler.sendMessage(msg);
			}
		}
		else
		if (action == 3)
		{
			if (GameState.player == null || GameState.player.stamina < 3) GameView.addMessage(Strings.getString(R.string.not_enough_stamina, "3"));
			else
			{
				GameView.pendingMessage = panel.type;
				Message msg = GameView.dialogHandler.obtainMessage(20006);
				GameView.dialogHandler.sendMessage(msg);
			}
		}
		else
		if (action == 5)//skills 
		{
			// The test is written the other way round here: 33 or more opens the skill view,
			// anything less (or no player) falls to the message.
			if (GameState.player != null && GameState.player.stamina >= 33)
			{
				GameView.pendingMessage = panel.type;
				SkillView view = new SkillView(GameView.context);
				MainActivity.gameView.pushPanel(view);
				// The view is refreshed only after it has been pushed onto the game view.
				view.refresh();
			}	
			else GameView.addMessage(Strings.getString(R.string.not_enough_stamina, "33"));
		}
		
	}
}
