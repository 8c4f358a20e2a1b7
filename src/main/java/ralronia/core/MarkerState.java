/*
 * Plain holder of an int type and a text string, with no logic.
 */
package ralronia.core;

public class MarkerState {
    public int type;
    public String text;
}
