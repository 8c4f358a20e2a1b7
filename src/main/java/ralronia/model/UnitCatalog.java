package ralronia.model;

import java.util.ArrayList;

/**
 * The entries (UnitData) of one team dungeon, one for each unit type.
 */
public final class UnitCatalog
{
    public int id;
    public ArrayList units = new ArrayList ();

    public final UnitData findUnit (int unitType)
    {
        for (int i = 0; i < units.size (); i++)
        {
            UnitData unit = (UnitData) units.get (i);
            if (unit != null && unit.kind == unitType)
                return unit;
        }
        return null;
    }
}
