/*
 * Keeps one eagerly created shared instance holding a user, a follower-and-following flag and a
 * list label, so one screen can set them and another can read them later; nothing resets them, so
 * each value stays until it is overwritten.
 */
package io.landera.app.android.util;

import io.landera.app.android.bean.UserData;

public class TotalfollowerAndFollowing {
    private static final TotalfollowerAndFollowing ourInstance = new TotalfollowerAndFollowing();
    private UserData userd;
    private boolean isFollowerAndFollowing = false;
    /**
     * Starts as an empty string rather than null, so callers comparing it before any set call get
     * no null.
     */
    private String whichList = "";

    public static TotalfollowerAndFollowing getInstance() {
        return ourInstance;
    }

    private TotalfollowerAndFollowing() {
    }

    public String getWhichList() {
        return whichList;
    }

    public void setWhichList(String whichList) {
        this.whichList = whichList;
    }

    public boolean isFollowerAndFollowing() {
        return isFollowerAndFollowing;
    }

    public void setFollowerAndFollowing(boolean followerAndFollowing) {
        isFollowerAndFollowing = followerAndFollowing;
    }

    public UserData getUserd() {
        return userd;
    }

    public void setUserd(UserData userd) {
        this.userd = userd;
    }
}
