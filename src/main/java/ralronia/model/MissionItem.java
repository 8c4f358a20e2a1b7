package ralronia.model;

/**
 * An event of the event lists: a title, a description and the action its button leads to
 * (1 recharge, 2 mall, other values no button).
 */
public final class MissionItem
{
    public String title;
    public String description;
    public int actionType;
}
