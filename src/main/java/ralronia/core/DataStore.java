/*
 * Serves sign-in rewards by day, with day 1 as the first list entry; reads are synchronized on the
 * shared list, and out-of-range days give null.
 */
package ralronia.core;

import java.util.ArrayList;

import ralronia.model.SignInReward;

public final class DataStore {

    public static final ArrayList signInRewards = new ArrayList();

    public static SignInReward getSignInReward(int day) {
        synchronized (signInRewards) {
            // Day 0 and days past the list size return null instead of throwing.
            if (day < 1 || day > signInRewards.size()) {
                return null;
            }
            return (SignInReward) signInRewards.get(day - 1);
        }
    }
}
