/*
 * Holds one process-wide, mutable set of selection and playlist state that screens share by
 * reading and writing the same instance. Callers reach it through getInstance and then use either
 * the accessors or the public fields directly; most fields are public, and both routes touch the
 * same values. Lists passed to setters are stored as given and returned by getters as the same
 * objects.
 */
package io.landera.app.android.util;

import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;

import java.util.List;

public class SaveSelectList {
    /**
     * Created eagerly when the class loads, so getInstance builds a new object only if
     * setOurInstance has replaced this one with null.
     */
    private static SaveSelectList ourInstance = new SaveSelectList();

    /**
     * Package-private and null until their setters run; each getter returns whatever list was last
     * stored, including null.
     */
    List<UserAlbums> CreatorList, ListenerList, feedList;

    public static SaveSelectList getInstance() {
        if(ourInstance==null)
            ourInstance = new SaveSelectList();
        return ourInstance;
    }

    /**
     * Null until setMySavePlaylist is called. isSaveList is a boxed Boolean, so setSaveList
     * accepts null, and a caller that unboxes getSaveList's result would then throw
     * NullPointerException.
     */
    public List<TrackList> mySavePlaylist = null;
    public Boolean isSaveList = false;


    public boolean isEditPlaylist() {
        return isEditPlaylist;
    }

    public void setEditPlaylist(boolean editPlaylist) {
        isEditPlaylist = editPlaylist;
    }

    public boolean isSavePlaylist() {
        return isSavePlaylist;
    }

    public void setSavePlaylist(boolean savePlaylist) {
        isSavePlaylist = savePlaylist;
    }

    public boolean isSavedList() {
        return isSavedList;
    }

    public void setSavedList(boolean savedList) {
        isSavedList = savedList;
    }

    /**
     * Only isSavePlaylist starts true; the edit, saved-list and SCCreation flags start false until
     * their setters are called.
     */
    public boolean isEditPlaylist=false;
    public boolean isSavePlaylist=true;
    public boolean isSavedList=false;
    public boolean isSCCreation=false;

    public boolean isSCCreation() {
        return isSCCreation;
    }

    public void setSCCreation(boolean SCCreation) {
        isSCCreation = SCCreation;
    }

    public UserAlbums userAlbums;

    public UserAlbums getUserAlbums() {
        return userAlbums;
    }

    public void setUserAlbums(UserAlbums userAlbums) {
        this.userAlbums = userAlbums;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public boolean isOpenLikesTab() {
        return isOpenLikesTab;
    }

    public void setOpenLikesTab(boolean openLikesTab) {
        isOpenLikesTab = openLikesTab;
    }

    /**
     * These strings start empty rather than null, so reads before any setter return an empty
     * string. isOpenLikesTab starts true.
     */
    public String albumId="";
    public String albumtitle="";
    public String listenCount="";
    public String likesCounts="";
    public boolean isOpenLikesTab =true;
    /**
     * profileImage has a getter but no setter, so it can be written only through this public
     * field.
     */
    public String profileImage="";
    public String userName="";
    /**
     * userId is the one private field in this group, so setUserId is the only way to change it.
     */
    private String userId="";

    /**
     * The private constructor keeps creation inside this class; outside code gets the instance
     * through getInstance or supplies one through setOurInstance.
     */
    private SaveSelectList() {
    }


    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumtitle() {
        return albumtitle;
    }

    public void setAlbumtitle(String albumtitle) {
        this.albumtitle = albumtitle;
    }

    public String getListenCount() {
        return listenCount;
    }

    public void setListenCount(String listenCount) {
        this.listenCount = listenCount;
    }

    public String getLikesCounts() {
        return likesCounts;
    }

    public void setLikesCounts(String likesCounts) {
        this.likesCounts = likesCounts;
    }

    public List<TrackList> getMySavePlaylist() {
        return mySavePlaylist;
    }

    public void setMySavePlaylist(List<TrackList> mySavePlaylist) {
        this.mySavePlaylist = mySavePlaylist;
    }

    public Boolean getSaveList() {
        return isSaveList;
    }

    public void setSaveList(Boolean saveList) {
        isSaveList = saveList;
    }

    public static SaveSelectList getOurInstance() {
        return ourInstance;
    }

    /**
     * Replaces the shared instance outright, and every later getInstance or getOurInstance call
     * sees the replacement. Passing null makes the next getInstance build a fresh object with
     * default values.
     */
    public static void setOurInstance(SaveSelectList ourInstance) {
        SaveSelectList.ourInstance = ourInstance;
    }



    public List<UserAlbums> getCreatorList() {
        return CreatorList;
    }

    public void setCreatorList(List<UserAlbums> creatorList) {
        CreatorList = creatorList;
    }

    public List<UserAlbums> getListenerList() {
        return ListenerList;
    }

    public void setListenerList(List<UserAlbums> listenerList) {
        ListenerList = listenerList;
    }

    public List<UserAlbums> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<UserAlbums> feedList) {
        this.feedList = feedList;
    }








}
