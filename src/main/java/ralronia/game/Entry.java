/*
 * Plain record of ids, names, colours, a code, an amount and a label; getLabel turns a null label
 * into an empty string.
 */
package ralronia.game;

public class Entry {
    public short type;
    public int id;
    public String name;
    public int color;
    public int altId;
    public String altName;
    public int altColor;
    public String code;
    public long amount;
    public String label;

    public final String getLabel() {
        return this.label == null ? "" : this.label;
    }

    public final int getColor() {
        return this.color;
    }
}
