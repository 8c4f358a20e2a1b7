/*
 * True only when GameState.player holds a card with this id that is locked.
 */
package ralronia.core;

public final class LockChecker {

    public static boolean isLocked(int cardId) {
        CardItem2 owner = GameState.player;
        if (owner == null) {
            return false;
        }
        CardItem2 card = owner.findCard(cardId);
        return card != null && card.isLocked();
    }
}
