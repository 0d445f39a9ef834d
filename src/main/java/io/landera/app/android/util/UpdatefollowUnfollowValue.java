/*
 * Carries follow state between screens through one eagerly created shared instance: a user, that
 * user's id, whether the current user follows them, and a saved flag. The getters and setters only
 * pass values through, so readers see whatever was last set, or the defaults of a null user, an
 * empty id and false for both flags.
 */
package io.landera.app.android.util;

import io.landera.app.android.bean.UserData;

public class UpdatefollowUnfollowValue {
    private static final UpdatefollowUnfollowValue ourInstance = new UpdatefollowUnfollowValue();
    private UserData userData;
    private boolean isDataSaved = false;
    private String UserId = "";

    public boolean isAmFollowing() {
        return amFollowing;
    }

    public void setAmFollowing(boolean amFollowing) {
        this.amFollowing = amFollowing;
    }

    private boolean amFollowing = false;

    public static UpdatefollowUnfollowValue getInstance() {
        return ourInstance;
    }

    private UpdatefollowUnfollowValue() {
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public boolean isDataSaved() {
        return isDataSaved;
    }

    public void setDataSaved(boolean dataSaved) {
        isDataSaved = dataSaved;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
