/*
 * Handles a click on a SkillTipView's action button. Once the ClickGuard lets the click through,
 * it posts message 20070 with the item to GameView.resourceHandler on every path. It then opens
 * what the item's skillType calls for: a dialog through GameView.dialogHandler for most types, a
 * SkillView for type 13, or a FormationView2 for type 15.
 */
package view;

import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameView;

final class ItemActionClickListener implements View.OnClickListener {

    /**
     * The item view this listener belongs to.
     */
    final SkillTipView item;

    /** The click guard. */
    final ClickGuard clickGuard;

    ItemActionClickListener(SkillTipView pkgItemView, ClickGuard click) {
        this.item = pkgItemView;
        this.clickGuard = click;
    }

    @Override
    public final void onClick(View view) {
        // The press time is recorded before the guard check, so a refused click still updates
        // GameView.lastPressTime.
        GameView.lastPressTime = System.currentTimeMillis();
        if (clickGuard.allowClick()) {
            // Map the item type to a dialog message id and its first argument
            int showId = 0;
            // showId stays 0 for a skillType outside 1 to 15; only the resource message is then
            // sent.
            int x = 0;
            if (item.skillType == 1) {
                showId = 20001;
            }else if (item.skillType == 2) {
                showId = 20040;
            }else if (item.skillType == 3) {
                showId = 20041;
            }else if (item.skillType == 4) {
                showId = 20030;
            }
            else if (item.skillType == 5) {
                showId = 20020;
            }
            else if (item.skillType == 6) {
                showId = 20005;
                // Types 6, 7 and 8 share dialog id 20005 and pass 3, 2 and 1 as arg1.
                // ActionButtonClickListener uses the same id with 3 and 2 for its entries 109 and
                // 110.
                x = 3;
            }else if (item.skillType == 7) {
                showId = 20005;
                x = 2;
            }else if (item.skillType == 8) {
                showId = 20005;
                x = 1;
            }else if (item.skillType == 9) {
                showId = 20006;
            }else if (item.skillType == 10) {
                showId = 20014;
            }else if (item.skillType == 11) {
                showId = 20017;
            }else if (item.skillType == 12) {
                showId = 20018;
            }
            else if (item.skillType == 13) {
                // Types 13 and 15 post the resource message themselves and return. They skip the
                // shared send below and never reach the dialog handler.
                Message message = GameView.resourceHandler.obtainMessage(20070, item);
                GameView.resourceHandler.sendMessage(message);
                SkillView skillView = new SkillView(GameView.context);
                MainActivity.gameView.addPanel(skillView);
                skillView.refresh();
                return;
            }else if (item.skillType == 14) {
                showId = 20003;
            }else if (item.skillType == 15) {
                Message message = GameView.resourceHandler.obtainMessage(20070, item);
                GameView.resourceHandler.sendMessage(message);
                FormationView2 skillView = new FormationView2(GameView.context,1,(byte) 1);
                MainActivity.gameView.addPanel(skillView);
                return;
            }
            // 送信
            Message message = GameView.resourceHandler.obtainMessage(20070, item);
            GameView.resourceHandler.sendMessage(message);
            if ( showId > 0 ) {
                // x goes into arg1 and arg2 is 0. For every type other than 6 to 8, x stays 0.
                Message dialogMessage = GameView.dialogHandler.obtainMessage(showId,x,0);
                GameView.dialogHandler.sendMessage(dialogMessage);
            }
        }
    }
}
