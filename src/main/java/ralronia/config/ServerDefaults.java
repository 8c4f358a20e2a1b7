/*
 * Holds changeable static defaults for a port and a latency timeout.
 */
package ralronia.config;

public final class ServerDefaults {

    public static int port = 8090;

    public static int latencyTimeout = 1500;
}
