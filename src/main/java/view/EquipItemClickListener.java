/*
 * Puts a replacement card into the slot selected in ShopPanel and rebuilds that slot's row on
 * screen. When reward is set, a slot command 3 for it is queued, flushed and executed first. The
 * replacement is then placed with a queued slot command 0 followed by a locally executed slot
 * command 1. The slot's view is found by a computed id. Its parent row is cleared and refilled
 * with the view, the slot text and the replacement's stats, and the item and panel are refreshed.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.data.CardSlot;
import ralronia.core.Card;
import ralronia.core.CardItem2;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

final class EquipItemClickListener implements View.OnClickListener {
    final Card replacement;
    final CardSlot reward;
    final Card card;
    final CardItem2 item;
    final ShopPanel owner;

    EquipItemClickListener(final ShopPanel owner, final CardItem2 item, final CardSlot reward, final Card card, final Card replacement) {
        this.owner = owner;
        this.item = item;
        this.reward = reward;
        this.card = card;
        this.replacement = replacement;
    }

    public final void onClick(final View view) {
        GameView.playPressAnimation(view, 1.1f);
        // A negative selectedSlot means no slot is chosen. A message is shown and nothing is sent.
        if (this.owner.selectedSlot < 0) {
            GameView.showMessageId(2131101298);
            return;
        }
        if (GameState.player != null && GameState.player.inventory != null) {
            // The view id is 800000 plus the slot index, so slot 2 is id 800002. When no view has
            // that id, the press does nothing.
            final LayeredBackgroundLayout layeredBackgroundLayout = (LayeredBackgroundLayout) this.owner.self().findViewById(800000 + this.owner.selectedSlot);
            if (layeredBackgroundLayout != null) {
                // The player itself uses slot index -1; another member uses its indexOfMember
                // result.
                final byte itemSlot = (this.item.isSelf()) ? -1 : (byte) GameState.player.indexOfMember(this.item.id);
                if (this.reward != null) {
                    // This command is flushed with true, unlike the false used for the
                    // replacement, and it is also executed locally right after the flush.
                    final Command command = Command.createSlotCommand((byte)3, (byte) this.card.typeId, itemSlot, (byte) this.owner.selectedSlot, (short) this.reward.id, GameState.session);
                    Command.queue.addElement(command);
                    GameState.flushCommands(true, (byte)4);
                    command.execute();
                }
                // Subtype 0 is queued and flushed. Subtype 1 with the same arguments is executed
                // directly to apply the change locally.
                final Command command = Command.createSlotCommand((byte)0, (byte) this.card.typeId, itemSlot, (byte) this.owner.selectedSlot, (short) this.replacement.cardId, GameState.session);
                Command.queue.addElement(command);
                GameState.flushCommands(false, (byte)4);
                Command.createSlotCommand((byte)1, (byte) this.card.typeId, itemSlot, (byte) this.owner.selectedSlot, (short) this.replacement.cardId, GameState.session).execute();
                // The row is rebuilt only when the card has a slot at this index and the view has
                // a LinearLayout parent; otherwise the commands have run but the screen is left as
                // it was.
                final CardSlot slot = this.card.getSlot(this.owner.selectedSlot);
                if (slot != null) {
                    final LinearLayout linearLayout = (LinearLayout) layeredBackgroundLayout.getParent();
                    if (linearLayout != null) {
                        // removeAllViews also detaches the slot view, which is then re-added first
                        // with the replacement's frame as background.
                        linearLayout.removeAllViews();
                        layeredBackgroundLayout.setBackgroundResource(TextUtil.getFrameResource(this.replacement));
                        linearLayout.addView(layeredBackgroundLayout, -2, -2);
                        // slot.text is split on a separator string. With at least two parts, only
                        // the first separator is kept and the rest are dropped; for example, parts
                        // a, b, c become a + separator + b + c.
                        final String[] parts = TextUtil.split(slot.text, Strings.get(2131101006));
                        if (parts != null && parts.length >= 2) {
                            String s = parts[0] + Strings.get(2131101006);
                            for (int i = 1; i < parts.length; ++i) {
                                s += parts[i];
                            }
                            linearLayout.addView(new ScaledTextView(GameView.context, s), -2, -2);
                            // A second line shows the replacement's firstStat and secondStat,
                            // joined and then formatted.
                            final String stats = TextUtil.formatValues(TextUtil.joinValues(this.replacement.firstStat, this.replacement.secondStat));
                            linearLayout.addView(new ScaledTextView(GameView.context, stats), -2, -2);
                        }
                        else {
                            // With fewer than two parts, or a null split result, slot.text is
                            // shown unchanged.
                            final ScaledTextView scaledTextView = new ScaledTextView(GameView.context);
                            scaledTextView.setText(slot.text);
                            linearLayout.addView(scaledTextView, -2, -2);
                        }
                        // MODE_ALL is used here, whereas the train listeners use MODE_MULTI.
                        this.owner.refreshItem(this.item, BasePanel.MODE_ALL);
                        this.owner.refresh();
                    }
                }
            }
        }
    }
}
