/*
 * Handles a press on a train button in ShopPanel for a recipe paid with inventory items and
 * stamina. It checks in order that a recipe exists, that its required rank is reachable, that the
 * player holds enough of the required item and that stat 17 covers the stamina cost. A failed
 * check writes a message into view 100016, and the last two checks also open a popup. When all
 * checks pass, it rolls success and bonus flags, queues and flushes a train command, consumes the
 * item and stamina, executes the local outcome command and redraws the selected item.
 */
package view;

import android.text.Html;
import android.view.View;

import ralronia.data.CardRecipe;
import ralronia.core.Analytics;
import ralronia.core.Card;
import ralronia.core.CardItem2;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

final class BuyCardWithItemClickListener implements View.OnClickListener {
    final Card card;
    final CardRecipe info;
    final CardItem2 item;
    final ShopPanel owner;

    BuyCardWithItemClickListener(final ShopPanel owner, final CardRecipe info, final CardItem2 item, final Card card) {
        this.owner = owner;
        this.info = info;
        this.item = item;
        this.card = card;
    }

    public final void onClick(final View view) {
        GameView.playPressAnimation(view, 1.1f);
        // The null recipe is handled first, so the later checks can read fields of info.
        if (this.info == null) {
            ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColored(2131102036, TextUtil.COLOR_BAD)));
        }
        else if (this.info.requiredRank > this.item.rank + 1) {
            ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(TextUtil.toHtml(Strings.formatTwo(2131102039, String.valueOf(this.info.requiredRank), String.valueOf(this.item.rank + 1)))));
        }
        else if (this.info.itemId > 0 && this.info.itemCount > 0 && GameState.player.inventory.getCount(this.info.itemId) < this.info.itemCount) {
            ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColored(2131100098, TextUtil.COLOR_BAD)));
            // The popup receives the required itemCount. A recipe with itemId or itemCount of 0 or
            // less skips this check.
            GameView.showPopupNoAnim(MessageDialog2.typeSix, this.info.itemCount, this.owner.type);
        }
        else if (this.info.staminaCost > 0 && GameState.player.getStat((byte)17) < this.info.staminaCost) {
            ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColored(2131100096, TextUtil.COLOR_BAD)));
            // Stat 17 is compared with staminaCost, and equal values pass. A staminaCost of 0 or
            // less skips the check.
            GameView.showPopupNoAnim(MessageDialog2.typeTwo, this.info.staminaCost, this.owner.type);
        }
        else {
            // This listener disables useButton, not buyButton. The recipe and card are parked on
            // the owner and cleared at the end of the method.
            this.owner.useButton.setEnabled(false);
            this.owner.pendingInfo = this.info;
            this.owner.pendingCard = this.card;
            // roll against the success rate, then against the remaining chance
            final byte rate = this.owner.pendingInfo.successRate;
            int success = 0;
            // With successRate 40, a roll below 40 sets success to 1.
            if (GameState.randomPercent() < rate) {
                success = 1;
            }
            // The bonus roll wins below 100 - successRate, so with 40 it wins below 60. It is
            // rolled even when success is already 1.
            final int bonusRate = 100 - this.owner.pendingInfo.successRate;
            int bonus = 0;
            if (GameState.randomPercent() < bonusRate) {
                bonus = 1;
            }
            // Event 13 means success, 14 means bonus only and 15 means neither.
            if (success == 1) {
                Analytics.logEvent(13, 0);
            }
            else if (bonus == 1) {
                Analytics.logEvent(14, 0);
            }
            else {
                Analytics.logEvent(15, 0);
            }
            final boolean otherMember = !this.owner.selectedItem.isSelf();
            final byte itemSlot = otherMember ? (byte) GameState.player.indexOfMember(this.owner.selectedItem.id) : -1;
            // Subtype 0 is queued here, where the bonus-point listener queues subtype 1. Only this
            // command goes through Command.queue and flushCommands.
            final Command command = Command.createTrainCommand((byte)0, (byte) this.owner.selectedId, (byte) (otherMember ? 1 : 0), itemSlot, (byte)success, (byte) bonus, GameState.session);
            Command.queue.addElement(command);
            GameState.flushCommands(false, (byte)4);
            if (this.owner.pendingInfo.itemId > 0 && this.owner.pendingInfo.itemCount > 0) {
                // The item is consumed through item command type 1, with the count passed as the
                // negated byte, so itemCount 3 gives -3.
                Command.createItemCommand((byte)1, (byte)(-this.owner.pendingInfo.itemCount), (byte)-1, GameState.session, this.owner.pendingInfo.itemId).execute();
            }
            if (this.owner.pendingInfo.staminaCost > 0) {
                // Stamina is deducted as a negative change of resource type 17, the same stat the
                // check above read.
                Command.createResourceCommand((byte)17, (short)1, GameState.session, -this.owner.pendingInfo.staminaCost).execute();
            }
            String s = Strings.getColored(2131102040, TextUtil.COLOR_GOOD);
            if (success != 0) {
                Command.createTrainCommand((byte)2, (byte) this.owner.selectedId, (byte) (otherMember ? 1 : 0), itemSlot, (byte)success, (byte) bonus, GameState.session).execute();
            }
            else {
                Command.createTrainCommand((byte)3, (byte) this.owner.selectedId, (byte) (otherMember ? 1 : 0), itemSlot, (byte)success, (byte) bonus, GameState.session).execute();
                // Same text rule as the bonus-point path: the first bad text appears when bonus is
                // 0 or when pendingCard.count + 1 is divisible by 20.
                if (bonus == 0 || (this.owner.pendingCard.count + 1) % 20 == 0) {
                    s = Strings.getColored(2131102037, TextUtil.COLOR_BAD);
                }
                else {
                    s = Strings.getColored(2131102038, TextUtil.COLOR_BAD);
                }
            }
            // Unlike the bonus-point path, no Catalog.update runs before the refresh.
            this.owner.refreshItem(this.owner.selectedItem, BasePanel.MODE_MULTI);
            this.owner.showTrainResult(this.owner.selectedItem, s);
            this.owner.pendingInfo = null;
            this.owner.pendingCard = null;
        }
    }
}
