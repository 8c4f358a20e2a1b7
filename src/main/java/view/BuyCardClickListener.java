/*
 * Handles a press on a train button in ShopPanel for a recipe paid with bonus points. It checks in
 * a fixed order that a recipe exists, that its required rank is reachable, that the player has
 * enough bonus points and that the count is below the limit. A failed check writes a message into
 * the view with id 100016 or opens a SelectIndexDialog, and the press ends there. When every check
 * passes, it rolls two random flags, queues and flushes a train command, deducts the bonus cost,
 * applies the outcome locally and refreshes the owner panel.
 */
package view;

import android.text.Html;
import android.view.View;

import ralronia.data.CardRecipe;
import ralronia.core.Analytics;
import ralronia.core.Card;
import ralronia.core.CardItem2;
import ralronia.core.Catalog;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

final class BuyCardClickListener implements View.OnClickListener {
    final CardRecipe info;
    /**
     * Compared as count >= limit, so with count 3 and limit 3 the press opens the limit dialog
     * instead of training.
     */
    final int count;
    final int limit;
    final Card card;
    final CardItem2 item;
    final ShopPanel owner;

    BuyCardClickListener(ShopPanel shopPanel, CardRecipe recipe, CardItem2 cardItem2, int count, int limit, Card card) {
        this.owner = shopPanel;
        this.info = recipe;
        this.item = cardItem2;
        this.count = count;
        this.limit = limit;
        this.card = card;
    }

    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        // The null check comes first so that no field of info is read when there is no recipe.
        if (this.info == null) {
            ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColored(2131102036, TextUtil.COLOR_BAD)));
        } else if (this.info.requiredRank > this.item.rank + 1) {
            ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(TextUtil.toHtml(Strings.formatTwo(2131102039, String.valueOf(this.info.requiredRank), String.valueOf(this.item.rank + 1)))));
        } else if (this.info.bonusCost > 0 && GameState.player.bonusPoints < this.info.bonusCost) {
            ((ScaledTextView) this.owner.self().findViewById(100016)).setText(Html.fromHtml(Strings.getColored(2131100094, TextUtil.COLOR_BAD)));
            // Besides the message, a SelectIndexDialog for the owner's type is opened.
            GameView.showDialogView(new SelectIndexDialog(GameView.context, this.owner.type));
        } else if (this.count >= this.limit) {
            GameView.showDialogView(new SelectIndexDialog(GameView.context, Strings.format(2131099816, String.valueOf(this.limit)), this.owner.type));
        } else {
            int asGameCoinExpense;
            int asBonusCoinExpense;
            // The recipe and card are parked on the owner as pending values, and the code below
            // reads them from there. They are set back to null only after the result has been
            // shown.
            this.owner.buyButton.setEnabled(false);
            this.owner.pendingInfo = this.info;
            this.owner.pendingCard = this.card;
            // roll against the success rate, then against the remaining chance
            byte asGameCoinExpense2 = this.owner.pendingInfo.successRate;
            // randomPercent is compared with successRate, so with successRate 30 a roll below 30
            // sets the first flag to 1.
            if (GameState.randomPercent() < asGameCoinExpense2) {
                asGameCoinExpense = 1;
            } else {
                asGameCoinExpense = 0;
            }
            // The second roll uses the complement, so with successRate 30 it wins on a roll below
            // 70. The rolls are independent, so both flags can be 1.
            int asBonusCoinExpense2 = 100 - this.owner.pendingInfo.successRate;
            if (GameState.randomPercent() < asBonusCoinExpense2) {
                asBonusCoinExpense = 1;
            } else {
                asBonusCoinExpense = 0;
            }
            // One event per press: 13 when the first roll won, 14 when only the second won, 15
            // when neither won.
            if (asGameCoinExpense == 1) {
                Analytics.logEvent(13, 0);
            } else if (asBonusCoinExpense == 1) {
                Analytics.logEvent(14, 0);
            } else {
                Analytics.logEvent(15, 0);
            }
            boolean otherMember = !this.owner.selectedItem.isSelf();
            // A member other than the player is passed by its indexOfMember result; the player
            // itself gets slot -1.
            byte itemSlot = otherMember ? (byte) GameState.player.indexOfMember(this.owner.selectedItem.id) : (byte)-1;
            // Subtype 1 is put on Command.queue and flushed. The subtype 2 or 3 commands below are
            // executed directly without queuing.
            Command command = Command.createTrainCommand((byte)1, (byte)this.owner.selectedId, (byte)(otherMember ? 1 : 0), itemSlot, (byte)asGameCoinExpense, (byte)asBonusCoinExpense, GameState.session);
            Command.queue.addElement(command);
            GameState.flushCommands(false, (byte)4);
            if (this.owner.pendingInfo.bonusCost > 0) {
                // The bonus cost is applied as a negative change of resource type 15, so a
                // bonusCost of 5 gives -5. A message with the amount follows.
                Command.createResourceCommand((byte)15, (short)1, GameState.session, -this.owner.pendingInfo.bonusCost).execute();
                GameView.addMessage(Strings.format(2131099811, String.valueOf(this.owner.pendingInfo.bonusCost)));
            }
            String text = Strings.getColored(2131102040, TextUtil.COLOR_GOOD);
            // Subtype 2 runs when the first roll won, otherwise subtype 3. The good-colored text
            // is replaced only on the subtype 3 path.
            if (asGameCoinExpense != 0) {
                Command.createTrainCommand((byte)2, (byte)this.owner.selectedId, (byte)(otherMember ? 1 : 0), itemSlot, (byte)asGameCoinExpense, (byte)asBonusCoinExpense, GameState.session).execute();
            } else {
                Command.createTrainCommand((byte)3, (byte)this.owner.selectedId, (byte)(otherMember ? 1 : 0), itemSlot, (byte)asGameCoinExpense, (byte)asBonusCoinExpense, GameState.session).execute();
                // The first bad text is chosen when the second roll failed or when
                // pendingCard.count + 1 is a multiple of 20 (count 19, 39, …); otherwise the
                // second bad text is used.
                if (asBonusCoinExpense == 0 || (this.owner.pendingCard.count + 1) % 20 == 0) {
                    text = Strings.getColored(2131102037, TextUtil.COLOR_BAD);
                } else {
                    text = Strings.getColored(2131102038, TextUtil.COLOR_BAD);
                }
            }
            // The catalog update runs before the item is refreshed, so the redraw sees the updated
            // catalog.
            Catalog.update(GameState.player.id, Integer.MAX_VALUE, 3);
            this.owner.refreshItem(this.owner.selectedItem, BasePanel.MODE_MULTI);
            this.owner.showTrainResult(this.owner.selectedItem, text);
            // The pending fields are cleared last, so they are still set while refreshItem and
            // showTrainResult run.
            this.owner.pendingInfo = null;
            this.owner.pendingCard = null;
        }
    }
}
