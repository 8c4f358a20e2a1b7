package ralronia.notice;

/**
 * Notices that the server's answers raise and the main screen's buttons show.
 */
public final class NoticeFlags
{
    public static boolean hasPendingInvite = false;
    public static boolean hasPendingTask = false;
}
