/* Stand-in for the UC game SDK (sign-in and payment service), which no registry serves. */
package cn.uc.gamesdk;

public interface UCCallbackListener {
    void callback(int code, Object msg);
}
