package view;

import android.view.View;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.TextUtil;
import ralronia.model.ItemSlot;

final class ShopSlotClickListener implements View.OnClickListener {
    final ExchangeView outerPanel;
    final ItemSlot slot;

    ShopSlotClickListener(ExchangeView panel, ItemSlot itemSlot) {
        this.outerPanel = panel;
        this.slot = itemSlot;
    }

    @Override
    public final void onClick(View v) {
        // The press time is recorded even when the click goes on to do nothing.
        GameView.lastPressTime = System.currentTimeMillis();

        if (this.slot == null) {
            return;
        }
        if (GameState.player != null) {
            // The checks run in order: the slot's own item, the item already in a slot, all slots
            // full, the lastUsed window, the amount of 10, then the purchase throttle.
            if (GameState.player.currentItem == this.slot.itemId) {
                GameView.showMessageId(2131102244);
            } else {
                ItemSlot slot = this.slot;
                int currentId = GameState.player.currentItem;

                boolean isSameAsSlotA = slot.slotA == currentId;
                boolean isSameAsSlotB = slot.slotB == currentId;
                boolean isSameAsSlotC = slot.slotC == currentId;

                if (isSameAsSlotA || isSameAsSlotB || isSameAsSlotC) {
                    GameView.showMessageId(2131102245);
                } else {
                    boolean filledA = slot.slotA > 0;
                    boolean filledAB = filledA && slot.slotB > 0;
                    boolean allFilled = filledAB && slot.slotC > 0;

                    if (allFilled) {
                        GameView.showMessageId(2131102247);
                    } else {
                        long lastUsed = slot.lastUsed;
                        long now = TextUtil.currentTime();
                        // The purchase continues only when lastUsed is at most 600000 ms (10
                        // minutes) before now.
                        boolean notOnCooldown = now - lastUsed <= 600000L;

                        if (!notOnCooldown) {
                            GameView.showMessageId(2131102246);
                        } else if (GameState.player.getStat((byte) 10) < 20) {
                            GameView.showMessageId(2131102239);
                        } else {
                            long now2 = System.currentTimeMillis();
                            // The timestamp is static, so the 300000 ms (5 minute) throttle spans
                            // every slot and listener, not just this one.
                            long lastPurchase = ExchangeView.timestamp;
                            if (now2 - lastPurchase <= 300000L) {
                                GameView.showMessageId(2131102243);
                            } else {
                                int itemId = GameState.player.currentItem;
                                // Since the all-filled case returned earlier, one slot is always
                                // assigned here, filling in the order A, B, C. The slot is updated
                                // locally before the packet is sent.
                                if (slot.slotA <= 0) {
                                    slot.slotA = itemId;
                                } else if (slot.slotB <= 0) {
                                    slot.slotB = itemId;
                                } else if (slot.slotC <= 0) {
                                    slot.slotC = itemId;
                                }
                                ExchangeView.timestamp = now2;

                                GameView.addQueuedText(GameState.buildBuyPacket(this.slot.itemId));
                            }
                        }
                    }
                }
            }
        }
    }
}
