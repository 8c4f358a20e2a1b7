/*
 * Asks a server for a file's size without downloading it.
 */
package ralronia.update;

import java.net.HttpURLConnection;
import java.net.URL;

public final class UpdateChecker {

    public static int timeoutMs = 5000;

    /**
     * Sends a HEAD request and returns its Content-Length in bytes. A blank URL, non-200 status,
     * unknown length (-1), zero, or any exception gives 0, so 0 means no usable size.
     */
    public static int getRemoteSize(String url) {
        if (url == null || "".equals(url.trim())) return 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("HEAD");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return 0;
            int size = connection.getContentLength();
            return size > 0 ? size : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
