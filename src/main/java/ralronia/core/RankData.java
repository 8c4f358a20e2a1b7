package ralronia.core;

public class RankData {
    public static int[] rankTypes = { -1, 13, -2, -3 };

    public static String rankRequest(int type) {
        return "rank " + type;
    }
}
