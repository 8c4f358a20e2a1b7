package ralronia.script;

/**
 * A line of a story script: the speaker's portrait, the side it faces and the text.
 */
public final class ListItem
{
    public int imageId;
    public byte facing;
    public String text;

    public final int getImageId ()
    {
        return imageId;
    }
}
