/*
 * Maps a grade to a display color from a seven-entry table. Grades below 0 are clamped to the
 * first entry and grades past the end to the last; every other method passes its argument straight
 * to getColors.
 */
package ralronia.core;

public final class DateFormatter {

    private static final int[] COLORS = {
            0xC8C8C8,
            0xFFFFFF,
            TextUtil.COLOR_GOOD,
            TextUtil.COLOR_CARD,
            0xC094F3,
            0xF0783C,
            TextUtil.COLOR_BAD};

    public static int getColors(int grade) {
        if (grade < 0) {
            return COLORS[0];
        }
        if (grade >= COLORS.length) {
            return COLORS[COLORS.length - 1];
        }
        return COLORS[grade];
    }

    public static int getColor(int grade) {
        return getColors(grade);
    }

    public static int colorFor(int style) {
        return getColors(style);
    }

    public static int formatRank(int rank) {
        return getColors(rank);
    }

    public static int levelColor(int level) {
        // Groups levels by tens and shifts them up by one: levels 0 to 9 use index 1 and level 25
        // uses index 3.
        return getColors(level / 10 + 1);
    }
}
