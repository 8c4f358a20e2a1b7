/*
 * Challenge record filled by read: three ints, a modified-UTF name, a boolean and three more ints,
 * read in fixed order. The stream must match this layout, or every later field is misaligned.
 */
package ralronia.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class Challenge
{
    public int ownerId;
    public int targetId;
    public int cardId;
    public String playerName;
    public boolean completed;
    public int attempts;
    public int turns;
    public int score;

    public final void read (DataInputStream in) throws IOException
    {
        ownerId = in.readInt ();
        targetId = in.readInt ();
        cardId = in.readInt ();
        playerName = in.readUTF ();
        completed = in.readBoolean ();
        attempts = in.readInt ();
        turns = in.readInt ();
        score = in.readInt ();
    }
}
