/*
 * Holds, in a lazily created shared instance, a from-login flag, the recently played and linear
 * UserAlbums lists, and an access token string. Values are stored as given and are read back by
 * other screens through the getters. The token starts empty and the lists start null, so callers
 * need to handle both before anything has been set.
 */
package io.landera.app.android.util;

import io.landera.app.android.bean.UserAlbums;

import java.util.List;

/**
 * SaveRecentAndInlineData Only Used as Singleton Class
 *
 */
public class SaveRecentAndInlineData {

    private static SaveRecentAndInlineData ourInstance = null;


    private boolean isfromLogin = false;
    private List<UserAlbums> recentlyPlayed = null;
    private List<UserAlbums> linearList = null;
    /**
     * Kept only in memory: it starts empty on each run of the process and is filled only when
     * setAccess_token is called.
     */
    private  String access_token = "";

    public static SaveRecentAndInlineData getInstance() {
        if(ourInstance == null){
            ourInstance = new SaveRecentAndInlineData();
        }
        return ourInstance;
    }




    private SaveRecentAndInlineData() {
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public boolean isIsfromLogin() {
        return isfromLogin;
    }

    public void setIsfromLogin(boolean isfromLogin) {
        this.isfromLogin = isfromLogin;
    }

    public List<UserAlbums> getRecentlyPlayed() {
        return recentlyPlayed;
    }

    public void setRecentlyPlayed(List<UserAlbums> recentlyPlayed) {
        this.recentlyPlayed = recentlyPlayed;
    }

    public List<UserAlbums> getLinearList() {
        return linearList;
    }

    public void setLinearList(List<UserAlbums> linearList) {
        this.linearList = linearList;
    }


}
