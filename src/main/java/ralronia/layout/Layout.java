/*
 * Global layout sizes: item width, item height and spacing, plus a 1280x720 design size that
 * setDesignSize replaces.
 */
package ralronia.layout;

public final class Layout {

    public static int itemWidth = 150;
    public static int itemHeight = 200;
    public static int itemSpacing = 200;
    public static int designWidth = 1280;
    public static int designHeight = 720;

    public static void setDesignSize(int width, int height) {
        designWidth = width;
        designHeight = height;
    }
}
