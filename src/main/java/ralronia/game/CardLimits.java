/*
 * Three global tier values that default to 1, 2 and 3 and are replaced together by set.
 */
package ralronia.game;

public class CardLimits {
    public static int tier1 = 1;
    public static int tier2 = 2;
    public static int tier3 = 3;

    public static void set(int t1, int t2, int t3) {
        tier1 = t1;
        tier2 = t2;
        tier3 = t3;
    }
}
