/*
 * Maps a screen tap to a city map area id. The tap is divided by the scale of the screen height
 * against the 720 design height and shifted by the battle scroll offset, then checked against the
 * area table. The result is stored as the selected index.
 */
package ralronia.map;

import ralronia.battle.BattleManager;
import ralronia.core.ImageRenderer;

public final class CityMap {

    public static final int DESIGN_HEIGHT = 720;

    /**
     * Each row is {id, left, top, right, bottom} in design coordinates, with right and bottom
     * exclusive; the first matching row wins.
     */
    public static final int[][] AREAS = {
            {9999, 1100, 120, 1460, 420},
            {2, 140, 380, 440, 640},
            {3, 520, 140, 820, 360},
            {8, 860, 420, 1100, 660},
            {11, 1500, 420, 1740, 660},
            {7, 1780, 140, 2060, 360},
            {6, 1840, 420, 2100, 660},
            {5, 2140, 160, 2400, 380},
            {12, 2160, 430, 2420, 660},
            {15, 240, 120, 480, 330},
            {16, 1500, 150, 1740, 360},
            {4, 2460, 200, 2560, 420},
            {9, 20, 140, 130, 340},
            {10, 20, 420, 130, 640},
            {13, 2440, 450, 2560, 660},
            {14, 900, 150, 1080, 360}};

    public static long lastTapTime = 0L;
    public static int lastTapIndex = -1;
    private static int selectedIndex = -1;

    public static int hitTest(float x, float y) {
        float scale = ImageRenderer.screenHeight > 0 ? ImageRenderer.screenHeight / (float) DESIGN_HEIGHT : 1.0f;
        float mapX = (x + BattleManager.scrollX) / scale;
        float mapY = y / scale;
        // Zero means no area. Example: on a 1440-high screen the scale is 2, so a tap at (300,
        // 800) with no scroll maps to (150, 400), which matches area 2.
        int index = 0;
        for (int i = 0; i < AREAS.length; i++) {
            int[] area = AREAS[i];
            if (mapX >= area[1] && mapX < area[3] && mapY >= area[2] && mapY < area[4]) {
                index = area[0];
                break;
            }
        }
        selectedIndex = index;
        return index;
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }
}
