/*
 * Keeps one lazily created holder for a user's profile data, an album id and two flags, shared by
 * every caller of getInstance.
 */
package io.landera.app.android.util;

import io.landera.app.android.bean.UserData;

public class SaveUserProfileData {
    private static SaveUserProfileData ourInstance = null;

    private UserData userd;
    /**
     * isDataSaved and isOpenUsersTab both start false, albumId starts as an empty string, and
     * userd stays null until setUserd runs.
     */
    private boolean isDataSaved=false;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    private String albumId="";

    public boolean isOpenUsersTab() {
        return isOpenUsersTab;
    }

    public void setOpenUsersTab(boolean openUsersTab) {
        isOpenUsersTab = openUsersTab;
    }

    private boolean isOpenUsersTab=false;


    /**
     * Builds the instance on the first call only; later calls return the same object, so values
     * set earlier persist.
     */
    public static SaveUserProfileData getInstance() {
        if(ourInstance==null)
            ourInstance = new SaveUserProfileData();
        return ourInstance;
    }

    public boolean isDataSaved() {
        return isDataSaved;
    }

    public void setDataSaved(boolean dataSaved) {
        isDataSaved = dataSaved;
    }

    public UserData getUserd() {
        return userd;
    }

    public void setUserd(UserData userd) {
        this.userd = userd;
    }

    private SaveUserProfileData() {
    }
}
