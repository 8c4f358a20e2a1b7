/*
 * Stand-in for the UC game SDK (a sign-in and billing service that can't be had here).
 * initSDK and login answer their callback with 0 and keep a session id for getSid(); pay
 * answers that nothing was paid (only a test's own call to setPaid makes it answer paid), and
 * hands a paid order to the pay notify listener, where the billing service would call the
 * order's notify URL (the game server stand-in sets that listener);
 * logout tells the logout listener (code 0), exitSDK answers -702, submitExtendData keeps what
 * it is given; the float button calls show nothing.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

public class UCGameSDK {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_NOT_PAID = -500;
    public static final int EXIT_CONFIRMED = -702;

    private static final UCGameSDK sdk = new UCGameSDK();

    private UCCallbackListener logoutListener;
    private UCCallbackListener payNotifyListener;
    private GameParamInfo gameParams;
    private UCOrientation orientation;
    private UCLoginFaceType loginFaceType;
    private String sid;
    private int sessionCount;
    private boolean paid;
    private boolean floatButtonShown;
    public final List<String> submittedData = new ArrayList<String>();
    public final List<PaymentInfo> payments = new ArrayList<PaymentInfo>();

    public static UCGameSDK defaultSDK() {
        return sdk;
    }

    public void setLogoutNotifyListener(UCCallbackListener listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        logoutListener = listener;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public void setLoginUISwitch(UCLoginFaceType type) {
        loginFaceType = type;
    }

    public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo params,
            UCCallbackListener listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        gameParams = params;
        Log.i("UCGameSDK", "initSDK game " + (params == null ? 0 : params.getGameId()));
        listener.callback(0, "init ok");
    }

    public void login(Activity activity, UCCallbackListener listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        sessionCount++;
        sid = "sid" + System.currentTimeMillis() + "-" + sessionCount;
        listener.callback(0, "login ok");
    }

    public String getSid() {
        return sid;
    }

    public void logout() throws UCCallbackListenerNullException {
        if (logoutListener == null) {
            throw new UCCallbackListenerNullException();
        }
        sid = null;
        logoutListener.callback(0, "logout");
    }

    public void pay(Context context, PaymentInfo info, UCCallbackListener listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        payments.add(info);
        if (paid) {
            if (payNotifyListener != null) {
                payNotifyListener.callback(PAY_SUCCESS, info);
            }
            listener.callback(PAY_SUCCESS, info.getCustomInfo());
        } else {
            listener.callback(PAY_NOT_PAID, info.getCustomInfo());
        }
    }

    /** The game server's side of a paid order, in place of the call to the notify URL. */
    public void setPayNotifyListener(UCCallbackListener listener) {
        payNotifyListener = listener;
    }

    /** Only a test's own call may make the billing stand-in answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void submitExtendData(String type, Object data) {
        submittedData.add(type + ":" + data);
    }

    public void exitSDK(Activity activity, UCCallbackListener listener) {
        if (listener != null) {
            listener.callback(EXIT_CONFIRMED, "exit");
        }
    }

    public void createFloatButton(Activity activity, UCCallbackListener listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        if (sid == null) {
            throw new UCFloatButtonCreateException("not logged in");
        }
    }

    public void showFloatButton(Activity activity, double x, double y, boolean visible)
            throws UCCallbackListenerNullException {
        floatButtonShown = visible;
    }

    public void destoryFloatButton(Activity activity) {
        floatButtonShown = false;
    }

    public boolean isFloatButtonShown() {
        return floatButtonShown;
    }
}
