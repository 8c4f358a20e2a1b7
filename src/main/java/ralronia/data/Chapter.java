package ralronia.data;

import java.util.ArrayList;

/**
 * A campaign chapter and its stages (ralronia.model.UnitData), in order.
 */
public final class Chapter
{
    public int id;
    public ArrayList stages = new ArrayList ();

    public final ArrayList getStages ()
    {
        return stages;
    }
}
