/*
 * Handles the confirm press for a reward chosen in ShopPanel. It logs event 8, then checks that a
 * reward is selected, that stat 10 meets its required resource, that enough of its item is held
 * and that stat 17 covers its stamina cost. A failed check writes into view 100016 and in some
 * cases opens a popup. On success it drops the owner's pending view, queues and flushes action
 * command 3, spends the item and stamina, executes action command 4 and shows the reward result.
 */
package view;

import android.text.Html;
import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

final class ConfirmActionClickListener implements View.OnClickListener {
    final ShopPanel owner;

    ConfirmActionClickListener(ShopPanel shopPanel) {
        this.owner = shopPanel;
    }

    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        // Event 8 is logged on every press, before any check and even when there is no player.
        Analytics.logEvent(8, 0);
        if (GameState.player != null) {
            // A null selection returns right after the message.
            if (this.owner.selectedReward == null) {
                ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColored(2131102042, TextUtil.COLOR_BAD)));
                return;
            }
            // requiredResource must not exceed stat 10, so equal values pass.
            if (this.owner.selectedReward.requiredResource > GameState.player.getStat((byte)10)) {
                ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColored(2131102043, TextUtil.COLOR_BAD)));
            } else if (this.owner.selectedReward.itemId > 0 && this.owner.selectedReward.itemCount > 0 && GameState.player.inventory.getCount(this.owner.selectedReward.itemId) < this.owner.selectedReward.itemCount) {
                ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColored(2131100098, TextUtil.COLOR_BAD)));
                GameView.showPopupNoAnim(MessageDialog2.typeFive, this.owner.selectedReward.itemCount, this.owner.type);
            } else if (this.owner.selectedReward.staminaCost <= 0 || GameState.player.getStat((byte)17) >= this.owner.selectedReward.staminaCost) {
                // The pending view is removed and forgotten, and selectedReward is copied to
                // pendingReward, which the rest of the branch reads and then clears.
                this.owner.removeView(this.owner.pendingView);
                this.owner.pendingView = null;
                this.owner.pendingReward = this.owner.selectedReward;
                Analytics.logEvent(16, 0);
                boolean otherMember = !this.owner.selectedItem.isSelf();
                byte itemSlot = otherMember ? (byte) GameState.player.indexOfMember(this.owner.selectedItem.id) : (byte)-1;
                Command command = Command.createActionCommand((byte)3, (byte)this.owner.selectedId, (byte)(otherMember ? 1 : 0), itemSlot, GameState.session);
                Command.queue.addElement(command);
                GameState.flushCommands(false, (byte)4);
                if (this.owner.pendingReward.itemId > 0 && this.owner.pendingReward.itemCount > 0) {
                    // itemCount is split into a high and a low byte, so itemCount 300 is passed as
                    // 1 and 44.
                    Command.createItemCommand((byte)2, (byte)((this.owner.pendingReward.itemCount >> 8) & 255), (byte)(this.owner.pendingReward.itemCount & 255), GameState.session, this.owner.pendingReward.itemId).execute();
                }
                if (this.owner.pendingReward.staminaCost > 0) {
                    Command.createResourceCommand((byte)17, (short)1, GameState.session, -this.owner.pendingReward.staminaCost).execute();
                }
                // Action 3 is the queued, flushed command; action 4 is executed directly after the
                // costs are applied.
                Command.createActionCommand((byte)4, (byte)this.owner.selectedId, (byte)(otherMember ? 1 : 0), itemSlot, GameState.session).execute();
                this.owner.refreshItem(this.owner.selectedItem, BasePanel.MODE_SINGLE);
                this.owner.showRewardResult(this.owner.selectedItem, Strings.getColored(2131102041, TextUtil.COLOR_GOOD));
                this.owner.pendingReward = null;
            } else {
                ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColored(2131100096, TextUtil.COLOR_BAD)));
                GameView.showPopupNoAnim(MessageDialog2.typeTwo, this.owner.selectedReward.staminaCost, this.owner.type);
            }
        }
    }
}
