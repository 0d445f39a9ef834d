/*
 * Keeps MyStrimz screen state in a lazily created shared instance: the selected tab, a saved flag,
 * the active tag, a load flag, four UserAlbums lists and three paging offsets. The recently
 * played, user playlist and favourite lists each have their own offset, so every list can resume
 * from where it left off. Values stay until a setter replaces them, and the lists are stored as
 * references, not copies.
 */
package io.landera.app.android.util;

import io.landera.app.android.bean.UserAlbums;

import java.util.List;

/**
 * SaveMyStrimzData Only Used as Singleton Class Simply To Save MyStrimz Data.
 *
 */
public class SaveMyStrimzData {

    private static SaveMyStrimzData ourInstance = null;
    /**
     * A boxed Boolean, so setMystrimzDataSave(null) is stored, and unboxing the getter's result
     * would then throw NullPointerException.
     */
    private Boolean isMystrimzDataSave = false;
    private String whichTagActive = "";
    private List<UserAlbums> songsList;
    private boolean isLoadMyPlalist = false;

    /**
     * Starts at 0; the values given to setSelectedTab are not checked against any range.
     */
    private int selectedTab = 0;
    private List<UserAlbums> recentlyList;
    private List<UserAlbums> userPlaylist;
    private List<UserAlbums> favoriteList;
    /**
     * These offsets default to 0 and change only through their setters; no code here increases
     * them.
     */
    private int offSetRecent;
    private int offSetPlaylist;
    private int offSetFavorite;


    public static SaveMyStrimzData getInstance() {
        if (ourInstance == null) {
            ourInstance = new SaveMyStrimzData();
        }
        return ourInstance;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public List<UserAlbums> getRecentlyList() {
        return recentlyList;
    }

    public void setRecentlyList(List<UserAlbums> recentlyList) {
        this.recentlyList = recentlyList;
    }

    public List<UserAlbums> getUserPlaylist() {
        return userPlaylist;
    }

    public void setUserPlaylist(List<UserAlbums> userPlaylist) {
        this.userPlaylist = userPlaylist;
    }

    public List<UserAlbums> getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(List<UserAlbums> favoriteList) {
        this.favoriteList = favoriteList;
    }

    public int getOffSetRecent() {
        return offSetRecent;
    }

    public void setOffSetRecent(int offSetRecent) {
        this.offSetRecent = offSetRecent;
    }

    public int getOffSetPlaylist() {
        return offSetPlaylist;
    }

    public void setOffSetPlaylist(int offSetPlaylist) {
        this.offSetPlaylist = offSetPlaylist;
    }

    public int getOffSetFavorite() {
        return offSetFavorite;
    }

    public void setOffSetFavorite(int offSetFavorite) {
        this.offSetFavorite = offSetFavorite;
    }

    public boolean isLoadMyPlalist() {
        return isLoadMyPlalist;
    }

    public void setLoadMyPlalist(boolean loadMyPlalist) {
        isLoadMyPlalist = loadMyPlalist;
    }

    /**
     * Setting the four lists to null matches the Java default, so every list getter returns null
     * until its setter is called.
     */
    private SaveMyStrimzData() {


        songsList = null;
        recentlyList = null;
        userPlaylist = null;
        favoriteList = null;

    }

    public Boolean getMystrimzDataSave() {
        return isMystrimzDataSave;
    }

    public void setMystrimzDataSave(Boolean mystrimzDataSave) {
        isMystrimzDataSave = mystrimzDataSave;
    }

    public String getWhichTagActive() {
        return whichTagActive;
    }

    public void setWhichTagActive(String whichTagActive) {
        this.whichTagActive = whichTagActive;
    }

    public List<UserAlbums> getSongsList() {
        return songsList;
    }

    public void setSongsList(List<UserAlbums> songsList) {
        this.songsList = songsList;
    }
}
