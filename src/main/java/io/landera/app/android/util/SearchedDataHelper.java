/*
 * Holds one lazily created, shared record of search state: the query phrase, result lists per
 * category, paging offsets, the selected tab, a label and several source filters. Each screen
 * reads and writes the same instance through getInstance, so values survive between screens until
 * they are overwritten. Getters return the stored references directly, and no method resets the
 * fields, so callers clear them by setting new values.
 */
package io.landera.app.android.util;

import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;

import java.util.List;

public class SearchedDataHelper {
    private static SearchedDataHelper ourInstance=null;

    /**
     * The lists start as null, not empty, so callers must check for null before iterating results
     * that have never been set.
     */
    private String phrase="";
    private List<TagsData> tagList=null;
    private List<FollowerFollowing> usersList=null;
    private List<TrackList> youTubeList=null;
    private List<UserAlbums> songsList=null;
    /**
     * The playlist, user and tag offsets are integers starting at 0. The YouTube and SoundCloud
     * offsets are strings starting empty, so those two sources are paged by a string value rather
     * than a count.
     */
    private int offSetPlaylist=0;
    private int offSetUser=0;
    private int offSetTag=0;
    private String offSetYoutube="";
    private String offSetSoundCloud="";

    /**
     * The YouTube, SoundCloud and playlist filters all start true, so every source counts as
     * selected until a setter clears it.
     */
    private boolean isYoutubechecked=true;

    public boolean isSoundCloudchecked() {
        return isSoundCloudchecked;
    }

    public void setSoundCloudchecked(boolean soundCloudchecked) {
        isSoundCloudchecked = soundCloudchecked;
    }

    public boolean isYoutubechecked() {
        return isYoutubechecked;
    }

    public void setYoutubechecked(boolean youtubechecked) {
        isYoutubechecked = youtubechecked;
    }

    public boolean isPlaylistchecked() {
        return isPlaylistchecked;
    }

    public void setPlaylistchecked(boolean playlistchecked) {
        isPlaylistchecked = playlistchecked;
    }

    private boolean isSoundCloudchecked=true;
    private boolean isPlaylistchecked=true;
    /**
     * selectedTab starts at 0 and label starts empty; neither is range-checked, so any int or
     * string can be stored.
     */
    private int selectedTab=0;
    private String label="";

    public boolean isMoveToWeb() {
        return isMoveToWeb;
    }

    public void setMoveToWeb(boolean moveToWeb) {
        isMoveToWeb = moveToWeb;
    }

    private boolean isMoveToWeb =false;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Creates the instance on first use only; later calls return the same object with whatever
     * state was last set.
     */
    public static SearchedDataHelper getInstance() {
        if(ourInstance==null)
            ourInstance=new SearchedDataHelper();

        return ourInstance;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public List<TagsData> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagsData> tagList) {
        this.tagList = tagList;
    }

    public List<FollowerFollowing> getUsersList() {
        return usersList;
    }

    public void setUsersList(List<FollowerFollowing> usersList) {
        this.usersList = usersList;
    }

    public List<TrackList> getYouTubeList() {
        return youTubeList;
    }

    public void setYouTubeList(List<TrackList> youTubeList) {
        this.youTubeList = youTubeList;
    }

    public List<UserAlbums> getSongsList() {
        return songsList;
    }

    public void setSongsList(List<UserAlbums> songsList) {
        this.songsList = songsList;
    }

    public int getOffSetPlaylist() {
        return offSetPlaylist;
    }

    public void setOffSetPlaylist(int offSetPlaylist) {
        this.offSetPlaylist = offSetPlaylist;
    }

    public int getOffSetUser() {
        return offSetUser;
    }

    public void setOffSetUser(int offSetUser) {
        this.offSetUser = offSetUser;
    }

    public int getOffSetTag() {
        return offSetTag;
    }

    public void setOffSetTag(int offSetTag) {
        this.offSetTag = offSetTag;
    }

    public String getOffSetYoutube() {
        return offSetYoutube;
    }

    public void setOffSetYoutube(String offSetYoutube) {
        this.offSetYoutube = offSetYoutube;
    }

    public String getOffSetSoundCloud() {
        return offSetSoundCloud;
    }

    public void setOffSetSoundCloud(String offSetSoundCloud) {
        this.offSetSoundCloud = offSetSoundCloud;
    }





    /**
     * The private constructor means the only instance comes from getInstance.
     */
    private SearchedDataHelper() {
    }
}
