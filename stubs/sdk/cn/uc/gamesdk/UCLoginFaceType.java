/* Stand-in for the UC game SDK: kinds of sign-in screen. */
package cn.uc.gamesdk;

public enum UCLoginFaceType {
    USE_WIDGET, USE_STANDARD
}
