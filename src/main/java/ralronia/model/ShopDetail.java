package ralronia.model;

import java.util.ArrayList;

import ralronia.core.Card;
import ralronia.data.CardRecipe;
import ralronia.data.RewardRecipe;

/**
 * The workshop's detail of the selected hero (packet 122): its card, the training recipe and how
 * many trainings are left, the cards that can replace a slot's content (Card), the item to buy,
 * and the reward recipes (RewardRecipe) with how many uses are left.
 */
public final class ShopDetail
{
    public Card card;

    public CardRecipe recipe;
    public int trainCount;
    public int trainLimit;

    public ArrayList replacements = new ArrayList ();

    public ShopItem shopItem;

    public RewardRecipe reward;
    public int rewardCount;
    public int rewardLimit;
    public ArrayList rewardOptions = new ArrayList ();
}
