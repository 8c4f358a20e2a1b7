/*
 * Uses the item in the slot selected in ShopPanel. It queues slot command 3 for itemInfo, flushes
 * it with true and also executes it locally. It then attaches an animation to the slot's view, and
 * UseAnimationEndListener refreshes the panel when that animation ends.
 */
package view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ralronia.data.CardSlot;
import ralronia.core.Card;
import ralronia.core.CardItem2;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;

final class UseItemClickListener implements View.OnClickListener {
    final CardSlot itemInfo;
    final CardItem2 item;
    final Card card;
    final ShopPanel owner;

    UseItemClickListener(final ShopPanel owner, final CardItem2 item, final Card card,
            final CardSlot itemInfo) {
        this.owner = owner;
        this.item = item;
        this.card = card;
        this.itemInfo = itemInfo;
    }

    public final void onClick(final View view) {
        GameView.playPressAnimation(view, 1.1f);
        // The player itself is slot -1; another member is passed by its indexOfMember result.
        final byte itemSlot = (this.item.isSelf()) ? -1 : (byte) GameState.player.indexOfMember(this.item.id);
        // The slot index comes from owner.selectedSlot at press time, not from a value stored in
        // this listener, so a change of selection before the press changes the target.
        final Command command = Command.createSlotCommand((byte)3, (byte) this.card.typeId, itemSlot, (byte) this.owner.selectedSlot, (short) this.itemInfo.id, GameState.session);
        Command.queue.addElement(command);
        GameState.flushCommands(true, (byte)4);
        command.execute();
        // The view id is 800000 plus the slot, so slot 0 is id 800000. Without that view, the
        // commands still run but no refresh is scheduled.
        final LayeredBackgroundLayout layeredBackgroundLayout = (LayeredBackgroundLayout) this.owner.self().findViewById(800000 + this.owner.selectedSlot);
        if (layeredBackgroundLayout != null) {
            final Animation loadAnimation = AnimationUtils.loadAnimation(GameView.context, 2130968608);
            // The redraw waits for the animation's end callback rather than running here.
            loadAnimation.setAnimationListener(new UseAnimationEndListener(this, layeredBackgroundLayout));
            layeredBackgroundLayout.setAnimation(loadAnimation);
        }
    }
}
