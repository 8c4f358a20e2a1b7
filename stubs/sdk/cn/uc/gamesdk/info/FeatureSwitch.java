/* Stand-in for the UC game SDK: switches of optional SDK features. */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
    public final boolean payHistory;
    public final boolean logoutButton;

    public FeatureSwitch(boolean payHistory, boolean logoutButton) {
        this.payHistory = payHistory;
        this.logoutButton = logoutButton;
    }
}
