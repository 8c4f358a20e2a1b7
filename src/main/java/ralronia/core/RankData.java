package ralronia.core;

/** The leaderboards: the rank types of the tabs and the request for one list. */
public class RankData {
    public static int[] rankTypes = { -1, 13, -2, -3 };

    public static String rankRequest(int type) {
        return GameState.line("ranking", type);
    }
}
