/*
 * Caches discover-screen state in one shared instance so that it outlives the screens that read
 * it: the last selection, the active tag, the search-box state, a saved flag, and the YouTube,
 * songs, tag and user lists. The setters store list references as given, so the cache and the
 * caller share the same list objects. Nothing in this class clears the values; they are reset only
 * by passing new ones to the setters.
 */
package io.landera.app.android.util;

import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.UserAlbums;

import java.util.List;

/**
 *SaveDiscoverData Only Used as Singleton Class Simply To Save Discover Data.
 *
 */

public class SaveDiscoverData {

    /**
     * Created when the class is initialised, so getInstance never returns null and needs no null
     * check, unlike the lazily built holders beside it.
     */
    private static final SaveDiscoverData ourInstance = new SaveDiscoverData();
    private String lastOneSelected = "";
    /**
     * Stays null until setYouTubeList is called, while the string fields start out empty.
     */
    private List<TrackList> youTubeList;
    /**
     * These are boxed Booleans, so a null passed to a setter is stored as is, and unboxing the
     * getter's result would then throw NullPointerException.
     */
    private  Boolean isDiscoverDataSave = false;
    private  String WhichTagActive = "";
    private  List<UserAlbums> songsList = null;
    private  Boolean isSearchBoxOpen = false;
    private  List<TagsData> tagList = null;
    private  List<User> usersList = null;
    public static SaveDiscoverData getInstance() {
        return ourInstance;
    }

    private SaveDiscoverData() {
    }
    public String getLastOneSelected() {
        return lastOneSelected;
    }

    public void setLastOneSelected(String lastOneSelected) {
        this.lastOneSelected = lastOneSelected;
    }

    public List<TrackList> getYouTubeList() {
        return youTubeList;
    }

    public void setYouTubeList(List<TrackList> youTubeList) {
        this.youTubeList = youTubeList;
    }
    public List<TagsData> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagsData> tagList) {
        this.tagList = tagList;
    }

    public List<User> getUsersList() {
        return usersList;
    }

    public void setUsersList(List<User> usersList) {
        this.usersList = usersList;
    }

    public Boolean getSearchBoxOpen() {
        return isSearchBoxOpen;
    }

    public void setSearchBoxOpen(Boolean searchBoxOpen) {
        isSearchBoxOpen = searchBoxOpen;
    }

    public Boolean getDiscoverDataSave() {
        return isDiscoverDataSave;
    }

    public void setDiscoverDataSave(Boolean discoverDataSave) {
        isDiscoverDataSave = discoverDataSave;
    }

    public String getWhichTagActive() {
        return WhichTagActive;
    }

    public void setWhichTagActive(String whichTagActive) {
        WhichTagActive = whichTagActive;
    }

    public List<UserAlbums> getSongsList() {
        return songsList;
    }

    public void setSongsList(List<UserAlbums> songsList) {
        this.songsList = songsList;
    }


}
