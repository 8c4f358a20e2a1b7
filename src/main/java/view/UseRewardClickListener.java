/*
 * Handles a press on a reward button in ShopPanel paid with bonus points. It checks that a reward
 * exists, that stat 10 covers its required resource, that bonus points cover its cost and that
 * count is below limit. A failed check writes into view 100016 or opens a SelectIndexDialog. On
 * success it queues and flushes action command 1, deducts the bonus cost, executes action command
 * 2, updates the catalog and shows the reward result.
 */
package view;

import android.text.Html;
import android.view.View;

import ralronia.core.TextUtil;
import ralronia.data.RewardRecipe;
import ralronia.core.Analytics;
import ralronia.core.Catalog;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;

final class UseRewardClickListener implements View.OnClickListener {
    final RewardRecipe info;
    final int count;
    final int limit;
    final ShopPanel owner;

    UseRewardClickListener(final ShopPanel shopPanel, final RewardRecipe info, final int count, final int limit) {
        this.owner = shopPanel;
        this.info = info;
        this.count = count;
        this.limit = limit;
    }

    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        // A null reward is reported first, before any field of info is read.
        if (this.info == null) {
            ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColored(2131102042, TextUtil.COLOR_BAD)));
        }
        else if (this.info.requiredResource > GameState.player.getStat((byte)10)) {
            ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColored(2131102043, TextUtil.COLOR_BAD)));
        }
        else if (this.info.bonusCost > 0 && GameState.player.bonusPoints < this.info.bonusCost) {
            ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColored(2131100094, TextUtil.COLOR_BAD)));
            // After the message, a SelectIndexDialog for the owner's type is opened.
            GameView.showDialogView(new SelectIndexDialog(GameView.context, this.owner.type));
        }
        else if (this.count >= this.limit) {
            // The limit dialog is shown when count >= limit, so count 5 with limit 5 is refused.
            GameView.showDialogView(new SelectIndexDialog(GameView.context, Strings.format(2131099816, String.valueOf(this.limit)), this.owner.type));
        }
        else {
            // rewardButton is disabled, and info is parked as pendingReward until the end of the
            // method.
            this.owner.rewardButton.setEnabled(false);
            this.owner.pendingReward = this.info;
            // There is no random roll here. Event 16 is the same event ConfirmActionClickListener
            // logs on its success path.
            Analytics.logEvent(16, 0);
            boolean noRewardItemUsed = !this.owner.selectedItem.isSelf();
            // When the selected item is not the player, its indexOfMember result is the slot;
            // otherwise the slot is -1.
            byte itemSlot = noRewardItemUsed ? (byte) GameState.player.indexOfMember(this.owner.selectedItem.id) : (byte)-1;
            // Action subtype 1 is queued and flushed, and subtype 2 below is executed directly.
            // The confirm path uses 3 and 4 instead.
            Command command = Command.createActionCommand((byte)1, (byte)this.owner.selectedId, (byte)(noRewardItemUsed ? 1 : 0), itemSlot, GameState.session);
            Command.queue.addElement(command);
            GameState.flushCommands(false, (byte)4);
            if (this.owner.pendingReward.bonusCost > 0) {
                // The cost is applied as a negative change of resource type 15, so a bonusCost of
                // 10 gives -10, and a message with the amount follows.
                Command.createResourceCommand((byte)15, (short)1, GameState.session, -this.owner.pendingReward.bonusCost).execute();
                GameView.addMessage(Strings.format(2131099811, String.valueOf(this.owner.pendingReward.bonusCost)));
            }
            Command.createActionCommand((byte)2, (byte)this.owner.selectedId, (byte)(noRewardItemUsed ? 1 : 0), itemSlot, GameState.session).execute();
            // The last argument is 2 here, where the bonus-point train listener passes 3.
            Catalog.update(GameState.player.id, Integer.MAX_VALUE, 2);
            this.owner.refreshItem(this.owner.selectedItem, BasePanel.MODE_SINGLE);
            this.owner.showRewardResult(this.owner.selectedItem, Strings.getColored(2131102041, TextUtil.COLOR_GOOD));
            // pendingReward stays set until after refreshItem and showRewardResult have run.
            this.owner.pendingReward = null;
        }
    }
}
