/*
 * Handles a tap on the right-hand button of a service cell. Like ActionClickListener3, it branches
 * on the serviceTable action code and checks stamina against a per-action cost. It posts different
 * dialog codes, 20014, 20001, 20040, 20030 and 20041 for actions 1, 2, 4, 6 and 3. Action 5 opens
 * the same SkillView as the icon does. Codes outside 1 to 6 only play the press animation.
 */
package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;
import com.zendarel.sanguo.uc.R;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class SecondaryActionClickListener implements View.OnClickListener 
{
	final PlayerInfoPanel panel;
	final int action;
	SecondaryActionClickListener(PlayerInfoPanel panel, int actionIndex)
	{
		this.panel = panel;
		this.action = actionIndex;
	}
	@Override
	public final void onClick(View v) 
	{
		GameView.playPressAnimation(v, 1.1F);
		if (action == 1)
		{
			// A null player counts as lacking stamina; e.g. stamina 4 shows the message with "5",
			// while 5 passes.
			if (GameState.player != null && GameState.player.stamina >= 5)
			{
				GameView.pendingMessage = panel.type;
				Message msg = GameView.dialogHandler.obtainMessage(20014);
				GameView.dialogHandler.sendMessage(msg);
			}
			else GameView.addMessage(Strings.getString(R.string.not_enough_stamina, "5"));
		}
		else
		if (action == 2)
		{
			// Action 2 needs no stamina on this button.
			GameView.pendingMessage = panel.type;
			Message msg = GameView.dialogHandler.obtainMessage(20001);
			GameView.dialogHandler.sendMessage(msg);
		}
		else
		if (action == 4)
		{
			// Costs 22 and 30 for actions 4 and 6 match the icon listener, but these messages
			// carry no arg1.
			if (GameState.player != null && GameState.player.stamina >= 22)
			{
				GameView.pendingMessage = panel.type;
				Message msg = GameView.dialogHandler.obtainMessage(20040);
				GameView.dialogHandler.sendMessage(msg);
			}
			else GameView.addMessage(Strings.getString(R.string.not_enough_stamina, "22"));
		}
		else
		if (action == 6)
		{
			if (GameState.player != null && GameState.player.stamina >= 30)
			{
				GameView.pendingMessage = panel.type;
				Message msg = GameView.dialogHandler.obtainMessage(20030);
				GameView.dialogHandler.sendMessage(msg);
			}
			else GameView.addMessage(Strings.getString(R.string.not_enough_stamina, "30"));
		}
		else
		if (action == 3)
		{
			// Action 3 needs 20 here against 3 for its icon, and pendingMessage is left as it was.
			if (GameState.player != null && GameState.player.stamina >= 20)
			{
				Message msg = GameView.dialogHandler.obtainMessage(20041);
				GameView.dialogHandler.sendMessage(msg);
			}	
			else GameView.addMessage(Strings.getString(R.string.not_enough_stamina, "20"));
		}
		else
		if (action == 5)//skills 
		{
			if (GameState.player != null && GameState.player.stamina >= 33)
			{
				// The panel type is stored before the skill view is pushed and refreshed, in the
				// same order as the icon listener uses.
				GameView.pendingMessage = panel.type;
				SkillView view = new SkillView(GameView.context);
				MainActivity.gameView.pushPanel(view);
				view.refresh();
			}	
			else GameView.addMessage(Strings.getString(R.string.not_enough_stamina, "33"));
		}
	}
}
