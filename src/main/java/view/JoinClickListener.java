/*
 * Handles the join button on RaidPanel. It needs a loaded player, then checks the pending raid
 * count and the static selectedItem2 in a fixed order, and shows a message for the first check
 * that fails. When every check passes, it sends the raid's id and reward id to GameState with
 * action code 6.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.content.Context;
import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.raid.RaidInfo;

final class JoinClickListener implements View.OnClickListener {

    final RaidPanel owner;
    
    JoinClickListener(RaidPanel view){
		super();
		owner = view;
	}
	
	@Override
	public void onClick(View v) {
		// The press time is recorded before any check, so even a refused click counts as a press.
		GameView.lastPressTime = System.currentTimeMillis();
		if(GameState.player == null)return;

		if(RaidInfo.pendingCount > 0){
			GameView.showMessageId(R.string.desc_max_point);
		}else if(RaidPanel.selectedItem2 == null || !RaidPanel.selectedItem2.isOpen()){
			GameView.showMessageId(R.string.desc_is_not_open);
		}else if(RaidPanel.selectedItem2.memberCount <= 0){
			GameView.showMessageId(R.string.desc_is_not_open);
		}else{
			// Both values come from the player's numbered stats. Stat 45 is the same figure that
			// RaidPanel shows against the raid's cost as the join price.
			int shareCost = GameState.player.getStat((byte) 15);
			int cost = GameState.player.getStat((byte) 45);
			if(RaidInfo.pendingCount <= 0 
					&& RaidPanel.selectedItem2.cost > cost){
				// The message is built from the raid's cost; for example, a cost of 5 fills the
				// placeholder with "5".
				String desc = Strings.getString(R.string.msg_require_item, 
						"" + RaidPanel.selectedItem2.cost);
				GameView.addMessage(desc);
			}else if(RaidInfo.pendingCount >= 10){
				GameView.showMessageId(R.string.desc_info_max_raid);
			}else if(RaidInfo.pendingCount > 0 
					&& RaidInfo.pendingCount * 10 > shareCost){
				GameView.showMessageId(R.string.msg_missing_raid_cost);
				
				Context context = GameView.context;
				// After the warning, a SelectIndexDialog opens for this panel's type, so the
				// player can act on the message.
				SelectIndexDialog newPlannerPanel = new SelectIndexDialog(context, owner.type);
        		GameView.showDialogView(newPlannerPanel);
				
			}else{
				// Every check passed, so the raid's id and reward id go out with action 6.
				GameState.sendAction(
	    			RaidPanel.selectedItem2.id,
	    			RaidPanel.selectedItem2.rewardId,
	    			
	    			(byte) 6);
			}
		}
		
	}			
	
	
}
