/*
 * Callback set for a download: progress counts, completion, or failure with a message id.
 */
package ralronia.net;

public interface DownloadListener {

    void onProgress(int downloaded, int total);

    void onFinish();

    void onError(int messageId);
}
