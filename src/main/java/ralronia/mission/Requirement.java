package ralronia.mission;

import ralronia.core.CardItem2;

/**
 * A requirement of a mission stage: have count of what type and param name. Types 1 to 12 are
 * counted from the player's cards; the others cannot be counted here and are left to the server
 * when the stage is claimed.
 */
public final class Requirement
{
    public int type;
    public int count;
    public int param;

    public final boolean isMet (CardItem2 player)
    {
        if (player == null)
            return false;
        switch (type)
        {
        case 1:
            return player.getNumberOfRareCharas () >= count;
        case 2:
            return player.getRareAttributeCount () >= count;
        case 3:
            return player.getRareStarCount (param) >= count;
        case 4:
            return player.countByKind (0, param, false) >= count;
        case 5:
            return player.countByStar (param, false) >= count;
        case 6:
            return player.countByKind (1, param, false) >= count;
        case 7:
            return player.countByKind (2, param, false) >= count;
        case 8:
            return player.countByKind (0, param, true) >= count;
        case 9:
            return player.countByStar (param, true) >= count;
        case 10:
            return player.countByKind (1, param, true) >= count;
        case 11:
            return player.countByKind (2, param, true) >= count;
        case 12:
            return player.countByCost (param) >= count;
        default:
            return true;
        }
    }
}
