/*
 * Static defaults for a channel id and memory check settings.
 */
package ralronia.core;

public final class AppConfig {

    public static String channelId = "0";

    public static boolean memoryOk = true;

    public static int minMemoryMb = 10240;
}
